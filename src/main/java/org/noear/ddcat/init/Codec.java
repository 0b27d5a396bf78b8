package org.noear.ddcat.init;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The share-link codec: text as URL-safe Base64 of its UTF-8 bytes, so it fits in a link's query
 * ("sited://data?..." and "...?sited=..."). Text that is not such Base64 decodes to itself.
 */
public final class Codec {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    public static String decode(String text) {
        try {
            return new String(Base64.decode(text, FLAGS), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    public static String decodeData(String text) {
        return decode(text);
    }
}
