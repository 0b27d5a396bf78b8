/*
 * Converts dp to pixels with one shared density and gives views rounded GradientDrawable
 * backgrounds.
 */
package org.noear.ddcat.init.skin;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.noear.ddcat.dao.AppSettings;

public final class ViewStyler {
    /**
     * Must be set before toPx is used; while it is 0 every conversion gives 0.
     */
    public static float density = 0;

    private static int toPx(float dp) {
        // Adding 0.5 before the int cast rounds: density 2.75 and 10 dp give 27.5, rounded to 28.
        return (int)(density * dp + 0.5f);
    }


    public static void applyCorners(GradientDrawable drawable, float topLeftRadius, float topRightRadius , float bottomRightRadius, float bottomLeftRadius) {
        // setCornerRadii takes an x and y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left; the values are used as pixels, unconverted.
        drawable.setCornerRadii(new float[] {
                topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius
        });
    }

    public static void applyCardStyle(View view) {
        int padding1 = toPx(20);
        int padding2 = toPx(10);

        GradientDrawable background = new GradientDrawable();

        background.setColor(AppSettings.getSkin().backgroundColor);

        background.setCornerRadius(toPx(40));

        view.setPadding(padding1, padding2, padding1, padding2);
        view.setBackground(background);
    }
}
