package org.noear.ddcat.init;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

import org.noear.ddcat.App;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;

/**
 * Resource look-ups through the application context. getString2 reads the string in the language
 * chosen in the settings (an empty code is the system language).
 */
public final class ResUtils {
    public static String getString(int resId) {
        return App.getAppContext().getString(resId);
    }

    public static String getString2(int resId) {
        return languageContext().getString(resId);
    }

    /** Title of a built-in page code; "" for a code that has none. */
    public static String getTitleForCode(int code) {
        switch (code) {
            case 101: return getString2(R.string.title_fav);
            case 102: return getString2(R.string.title_history);
            case 104: return getString2(R.string.title_friends);
            case 105: return getString2(R.string.title_fans);
            case 107: return getString2(R.string.title_messages);
            case 201: return getString2(R.string.title_world);
            case 202: return getString2(R.string.title_street);
            case 210: return getString2(R.string.title_zone);
            case 303: return getString2(R.string.title_group);
            case 996: return getString2(R.string.title_fun);
            default: return "";
        }
    }

    public static float getDimen(int resId) {
        return App.getAppContext().getResources().getDimension(resId);
    }

    public static float getDimension(int resId) {
        return getDimen(resId);
    }

    private static Context languageContext() {
        Context context = App.getAppContext();
        String code = AppSettings.getLanguageCode();
        if (TextUtils.isEmpty(code)) {
            return context;
        }
        // Codes are "en" or "zh_HK": language, then an optional country.
        String[] parts = code.split("_");
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
        return context.createConfigurationContext(config);
    }
}
