/*
 * Static helpers for decoding a string: xorWithKey thins the input, runs it through Codec.decode,
 * XORs its UTF-8 bytes with the given key, and decodes the result again.
 */
package org.noear.ddcat.dao.hub;

import java.nio.charset.Charset;

import org.noear.ddcat.init.Codec;
import org.noear.sited.k;

public final class XorCipher extends k {
    public static int getKeyLength() {
        return 36;
    }

    /**
     * Versions 2 to 8 each have their own case; any other version keeps the initial value.
     */
    public static String getPadding(int version) {
        String netPadding = "";
        switch (version) {
            case 8:
                netPadding = "";
                break;
            case 7:
                netPadding = "";
                break;
            case 6:
                netPadding = "";
                break;
            case 5:
                netPadding = "";
                break;
            case 4:
                netPadding = "";
                break;
            case 3:
                netPadding = "";
                break;
            case 2:
                netPadding = "";
                break;
        }

        return netPadding;
    }

    public static String xorWithKey(String hexStr,String netPadding) {
        StringBuilder builder = new StringBuilder();
        int hexLen = hexStr.length();
        // Only characters at even indices are kept, e.g. "a1b2c3" becomes "abc", so an odd-length
        // input keeps its last character.
        for (int i = 0; i < hexLen; i++) {
            if (i % 2 == 0) {
                builder.append(hexStr.charAt(i));
            }
        }
        String tmpStr = Codec.decode(builder.toString());
        String key = netPadding + "";
        Charset cs = Charset.forName("UTF-8");
        byte[] tmpBytes = tmpStr.getBytes(cs);
        byte[] keyBytes = key.getBytes(cs);
        int keyIndex = 0;
        // The key bytes repeat cyclically: with a 3-byte key, data byte 3 is XORed with key byte 0
        // again.
        for (int i = 0; i < tmpBytes.length; i++) {
            tmpBytes[i] ^= keyBytes[keyIndex];
            keyIndex++;
            if (keyIndex == keyBytes.length) {
                keyIndex = 0;
            }
        }

        String str = new String(tmpBytes, cs);
        return Codec.decode(str);
    }
}
