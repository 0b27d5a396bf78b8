package org.noear.ddcat.init.skin;

import android.graphics.Color;

/**
 * Colors here are dark text and bars, so this theme suits a light background.
 */
public final class DarkTheme extends SkinTheme {
    public DarkTheme() {
        primaryText = Color.parseColor("#111111");
        divider = Color.parseColor("#dddddd");

        secondaryText = Color.parseColor("#444444");
        hintText = Color.parseColor("#aaaaaa");
        shadowColor = Color.parseColor("#dd111111");
        iconColor = Color.parseColor("#444444");
        subText = Color.parseColor("#666666");
        disabledText = Color.parseColor("#999999");

        barColor = Color.parseColor("#ee333333");
    }

    @Override
    public final int withPrimaryAlpha(String alpha) {
        // alpha must be two hex digits; "80" gives "#80111111", half-transparent primary text.
        return Color.parseColor("#" + alpha + "111111");
    }

    @Override
    public final int withDividerAlpha(String alpha) {
        return Color.parseColor("#" + alpha + "333333");
    }
}
