/*
 * Fills the inherited SkinTheme colour fields with a light palette and makes background and
 * divider colours at a caller-chosen alpha.
 */
package org.noear.ddcat.init.skin;

import android.graphics.Color;

public final class LightTheme extends SkinTheme {
    public LightTheme() {
        backgroundColor = Color.parseColor("#f8f8f8");
        textColor = Color.parseColor("#000000");

        blockColor = Color.parseColor("#e8e8e8");
        blockPressedColor = Color.parseColor("#ffffff");
        // The shadow is the background colour f8f8f8 at alpha 0xdd.
        shadowColor = Color.parseColor("#ddf8f8f8");
        iconColor = Color.parseColor("#e8e8e8");
        subTextColor = Color.parseColor("#a1a1a1");
        secondaryTextColor = Color.parseColor("#666666");

        barColor = Color.parseColor("#dddddddd");
    }

    /**
     * alpha must be two hex digits; "80" gives "#80f8f8f8", the half-transparent background.
     */
    @Override
    public final int withPrimaryAlpha(String alpha) {
        return Color.parseColor("#" + alpha + "f8f8f8");
    }

    @Override
    public final int withDividerAlpha(String alpha) {
        // Uses dddddd, the bar colour, not the black of the text.
        return Color.parseColor("#" + alpha + "dddddd");
    }
}
