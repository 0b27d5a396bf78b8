package org.noear.ddcat.init;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * First letters of the pinyin of Han characters; other characters stay as they are.
 */
public final class PinyinUtils {
    public static String toPinyinHead(String text) {
        StringBuilder sb = new StringBuilder();
        for (char ch : text.toCharArray()) {
            String[] py = PinyinHelper.toHanyuPinyinStringArray(ch);
            sb.append(py != null && py.length > 0 ? py[0].charAt(0) : ch);
        }
        return sb.toString();
    }
}
