/*
 * Builds fixed colour schemes from hex strings with Color.parseColor and shares them as lazily
 * created instances: getDefault makes scheme 0 once, and getAll builds one list of ten schemes,
 * ids 0 to 9, that starts with that same object. The fields are public and mutable, so a change
 * made through one caller shows to every holder of the instance.
 */
package org.noear.ddcat.init.skin;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class ColorScheme {
    public int id;

    public int primaryColor;

    public int linkColor;
    public int linkVisitedColor;

    public int textColor;

    public int accentColor;
    public int shadowColor;
    public int shadowAlpha;

    /**
     * Every accent and primary code shown carries a 99 alpha prefix, so "#99DC2324" is DC2324 at
     * alpha 0x99; the six-digit link and text codes parse as fully opaque.
     */
    private ColorScheme(int id,
                        String cardColorCode,
                        String primaryColorCode,
                        String linkColorCode,
                        String textColorCode,
                        String linkVisitedColorCode,
                        String shadowColorCode) {

        this.id = id;

        accentColor = Color.parseColor(cardColorCode);
        primaryColor = Color.parseColor(primaryColorCode);
        linkColor = Color.parseColor(linkColorCode);
        textColor = Color.parseColor(textColorCode);

        if (linkVisitedColorCode == null) {
            //建议这里，使用原链接颜色过度
            linkVisitedColor = linkColor;
        } else {
            linkVisitedColor = Color.parseColor(linkVisitedColorCode);
        }

        // With no shadow code both fields are 0, the value of Color.TRANSPARENT.
        if (shadowColorCode == null) {
            shadowColor = Color.TRANSPARENT;
            shadowAlpha = Color.TRANSPARENT;
        } else {
            shadowColor = Color.parseColor(shadowColorCode);
            // Expects a six-digit "#RRGGBB" code: "#ccffff" becomes "#ddccffff", the same colour
            // at alpha 0xdd, while an eight-digit code would give ten digits, which parseColor
            // rejects.
            shadowAlpha = Color.parseColor(shadowColorCode.replace("#", "#dd"));
        }
    }


    static ColorScheme instance = null;

    public static ColorScheme getDefault() {
        if (instance == null) {
            instance = new ColorScheme(0, "#99DC2324", "#9900CCFF", "#DC2324", "#00CCFF", null, null);
        }

        return instance;
    }

    static List<ColorScheme> allSchemes = null;

    public static List<ColorScheme> getAll() {
        if (allSchemes == null) {
            allSchemes = new ArrayList<>();
            allSchemes.add(getDefault());

            // Ids match list positions; schemes 2, 3, 4, 6, 7 and 8 set a shadow, and only scheme
            // 9 sets its own visited-link colour.
            allSchemes.add(new ColorScheme(1, "#991E88A8", "#99F75C2F", "#1E88A8", "#F75C2F", null, null));
            allSchemes.add(new ColorScheme(2, "#99005CAF", "#9978C2C4", "#005CAF", "#78C2C4", null, "#ccffff"));
            allSchemes.add(new ColorScheme(3, "#99622954", "#99F9BF45", "#622954", "#F9BF45", null, "#ffcccc"));
            allSchemes.add(new ColorScheme(4, "#99CB4042", "#99113285", "#CB4042", "#113285", null, "#ccffcc"));
            allSchemes.add(new ColorScheme(5, "#99B5495B", "#992D6D4B", "#B5495B", "#2D6D4B", null, null));
            allSchemes.add(new ColorScheme(6, "#99B54434", "#99F9BF45", "#B54434", "#F9BF45", null, "#ffcccc"));
            allSchemes.add(new ColorScheme(7, "#996699AA", "#9958B2DC", "#6699AA", "#58B2DC", null, "#ccffff"));
            allSchemes.add(new ColorScheme(8, "#9942602D", "#99ED784A", "#42602D", "#ED784A", null, "#ffccff"));
            allSchemes.add(new ColorScheme(9, "#99333333", "#99aaaaaa", "#111111", "#888888", "#DC2324", null));
        }

        return allSchemes;
    }
}
