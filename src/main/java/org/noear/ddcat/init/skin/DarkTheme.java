/*
 * Fills the inherited SkinTheme colour fields with a dark palette and makes background and divider
 * colours at a caller-chosen alpha.
 */
package org.noear.ddcat.init.skin;

import android.graphics.Color;

/**
 * A dark background and bars with light text.
 */
public final class DarkTheme extends SkinTheme {
    public DarkTheme() {
        backgroundColor = Color.parseColor("#111111");
        textColor = Color.parseColor("#dddddd");

        blockColor = Color.parseColor("#444444");
        blockPressedColor = Color.parseColor("#aaaaaa");
        // The shadow is the background colour 111111 at alpha 0xdd.
        shadowColor = Color.parseColor("#dd111111");
        iconColor = Color.parseColor("#444444");
        subTextColor = Color.parseColor("#666666");
        secondaryTextColor = Color.parseColor("#999999");

        barColor = Color.parseColor("#ee333333");
    }

    @Override
    public final int withPrimaryAlpha(String alpha) {
        // alpha must be two hex digits; "80" gives "#80111111", the half-transparent background.
        return Color.parseColor("#" + alpha + "111111");
    }

    /**
     * Same scheme on 333333, the base of the bar colour: "ee" gives "#ee333333", equal to
     * barColor.
     */
    @Override
    public final int withDividerAlpha(String alpha) {
        return Color.parseColor("#" + alpha + "333333");
    }
}
