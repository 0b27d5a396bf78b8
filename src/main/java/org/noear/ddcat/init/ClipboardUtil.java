/*
 * Text helpers: readAll joins all lines from a reader into one string, and copyText puts plain
 * text on the system clipboard through the application instance.
 */
package org.noear.ddcat.init;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;

import org.noear.ddcat.App;

public final class ClipboardUtil {
    public static String readAll(BufferedReader reader) throws IOException {
        StringBuffer buffer = new StringBuffer();
        String line;
        // readLine drops line terminators and nothing is appended in their place, so "a\nb" comes
        // back as "ab".
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();
    }

    public static void copyText(String text) {
        ClipboardManager cbm = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);

        //创建ClipData对象
        ClipData clipData = ClipData.newPlainText("text", text);
        //添加ClipData对象到剪切板中
        cbm.setPrimaryClip(clipData);
    }
}
