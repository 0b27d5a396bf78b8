/*
 * Measures the pixel bounds of a string at a given text size using one shared antialiased paint,
 * and returns a new Rect on each call.
 */
package org.noear.ddcat.dao;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

public final class TextMeasure {
    private static Paint measurePaint = new TextPaint();

    public static Rect measureTextBounds(String text, int textSize) {
        measurePaint.setTextSize(textSize);
        measurePaint.setAntiAlias(true);
        Rect bound = new Rect();
        measurePaint.getTextBounds(text, 0, text.length(), bound);
        return bound;
    }
}
