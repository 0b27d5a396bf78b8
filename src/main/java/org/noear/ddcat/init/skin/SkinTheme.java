package org.noear.ddcat.init.skin;

/**
 * The colours of one skin (DarkTheme or LightTheme): surface, text, blocks and bars.
 */
public abstract class SkinTheme {
    public int backgroundColor, textColor, blockColor, blockPressedColor, subTextColor, secondaryTextColor, shadowColor, iconColor, barColor;

    /** The background colour's rgb under the two-hex-digit alpha given. */
    public abstract int withPrimaryAlpha(String alpha);

    /** The bar colour's rgb under the two-hex-digit alpha given. */
    public abstract int withDividerAlpha(String alpha);
}
