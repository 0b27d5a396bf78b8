/*
 * Supplies the fixed list of interface languages the app offers. It is built once on first request
 * and cached in a static field. Each entry has a numeric id, a locale code, a display label and an
 * optional translated flag with credit text. The first entry is the default, with an empty code
 * and a label read from resources.
 */
package org.noear.ddcat.model;

import java.util.ArrayList;
import java.util.List;

import org.noear.ddcat.R;
import org.noear.ddcat.init.ResUtils;

public final class Language {
    /**
     * Short form: translated is false and credit stays null.
     */
    private Language(int id, String code, String label) {
        this.id = id;
        this.code = code;
        this.label = label;

        this.translated = false;
    }

    private Language(int id, String code, String label, boolean translated, String credit) {
        this.id = id;
        this.code = code;
        this.label = label;

        this.translated = translated;
        this.credit = credit;
    }

    public int id;
    public String code;
    public String label;
    public boolean translated;
    public String credit;

    static List<Language> cachedLanguages = null;

    public static List<Language> getLanguages() {
        // Built on the first call only; later calls return the same list object.
        if (cachedLanguages == null) {
            cachedLanguages = new ArrayList<>();
            // The default label is resolved in the locale active at the first call and is not
            // refreshed afterwards.
            cachedLanguages.add(new Language(0, "", ResUtils.getString2(R.string.lang_def), false, null));
            cachedLanguages.add(new Language(1, "cn", "简体中文", true, null));
            cachedLanguages.add(new Language(2, "zh_HK", "繁體中文（香港）", true, "Kai、Rin"));
            cachedLanguages.add(new Language(3, "zh_TW", "繁體中文（台湾）", true, "Lee"));
            cachedLanguages.add(new Language(4, "en", "English（US）", true, "Tom"));
            // Ids are not in list order (14 follows 4, and 21 and 22 come before 12), so look
            // entries up by id, not by position.
            cachedLanguages.add(new Language(14, "en_GB", "English（GB）", true, "Max"));
            cachedLanguages.add(new Language(5, "ja", "日本語", true, "Hana"));
            cachedLanguages.add(new Language(6, "ko", "조선어 문법"));
            cachedLanguages.add(new Language(7, "es", "Español"));
            cachedLanguages.add(new Language(8, "pt", "Português"));
            cachedLanguages.add(new Language(10, "de", "Deutsch"));
            cachedLanguages.add(new Language(11, "ru", "русский"));
            cachedLanguages.add(new Language(21, "ar", "بالعربية"));
            cachedLanguages.add(new Language(22, "th", "บทความภาษาไทย"));
            cachedLanguages.add(new Language(12, "fr", "Français"));
            cachedLanguages.add(new Language(13, "it", "In Italiano"));

        }

        return cachedLanguages;
    }
}
