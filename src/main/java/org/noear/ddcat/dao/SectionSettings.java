/*
 * Reads and writes reading preferences for one numbered section through AppSettings. Each value
 * sits under a key of the form "section<index>_<name>", so for index 2 the text size lives at
 * "section2_textSize".
 */
package org.noear.ddcat.dao;

import android.graphics.Color;

public class SectionSettings {

    /**
     * A shared palette, parsed once when the class loads.
     */
    public static final int colorCream = Color.parseColor("#cdc9be");
    public static final int colorDarkBrown = Color.parseColor("#383129");
    public static final int colorCharcoalBrown = Color.parseColor("#3a3531");
    public static final int colorTaupeGray = Color.parseColor("#a19e99");
    public static final int colorMintGreen = Color.parseColor("#ccebcc");
    public static final int colorCharcoal = Color.parseColor("#333331");

    private final int sectionIndex;

    public SectionSettings(int index) {
        this.sectionIndex = index;
    }

    //textSize
    public int getTextSize() { return AppSettings.getInt("section" + sectionIndex + "_textSize", 22); }

    //lineSize
    public final void setLineSize(float value) {
        AppSettings.setFloat("section" + sectionIndex + "_lineSize", value);
    }

    //lineSize（保留1位小数）
    public float getLineSize() {
        float tmp = AppSettings.getFloat("section" + sectionIndex + "_lineSize");
        // Rounds to one decimal: 1.46 becomes 14.6, which rounds to 15 and returns 1.5.
        return Math.round(tmp * 10f) / 10f;
    }

    //textSize
    public final void setTextSize(int textSize) { AppSettings.setInt("section" + sectionIndex + "_textSize", textSize); }

    //margin（默认15）
    public final void setMargin(int textSize) { AppSettings.setInt("section" + sectionIndex + "_margin", textSize); }

    //margin
    public int getMargin() { return AppSettings.getInt("section" + sectionIndex + "_margin", 15); }

    //theme
    public final void setTheme(int theme) {
        AppSettings.setInt("section" + sectionIndex + "_theme", theme);
    }

    //theme
    public final int getTheme() {
        // Theme 1 is returned until a theme has been stored for this section.
        return AppSettings.getInt("section" + sectionIndex + "_theme", 1);
    }
}
