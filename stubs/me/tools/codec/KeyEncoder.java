// Stand-in for `me.tools.codec.KeyEncoder` of an outside utility library that no registry serves:
// the hex MD5 of a storage key (the same encoding as me.lib.text.TextCodec).
package me.tools.codec;

import me.lib.text.TextCodec;

public final class KeyEncoder {
    public static String encode(String key) {
        return TextCodec.encode(key);
    }
}
