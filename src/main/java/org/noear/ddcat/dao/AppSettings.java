/*
 * Keeps the app's settings in the "settings" prefs store, read and written by key through Prefs'
 * static helpers. It also holds the skin objects built from the black-theme switch. The first
 * static block sets prefs before the second calls applyTheme, because applyTheme reads blackTheme.
 * init, syncActivity and setBlackTheme rebuild the skins later, and release drops them. Many
 * getters are aliases that forward to one key's getter, and a few return fixed values with no key
 * behind them.
 */
package org.noear.ddcat.dao;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

import me.app.util.Prefs;

import org.noear.ddcat.App;
import org.noear.ddcat.init.skin.ColorScheme;
import org.noear.ddcat.init.skin.DarkTheme;
import org.noear.ddcat.init.skin.LightTheme;
import org.noear.ddcat.init.skin.SkinTheme;
import org.noear.ddcat.init.skin.ViewStyler;
import org.noear.ddcat.model.Language;
import org.noear.ddcat.model.SplitSettings;

/**
 * The app's settings, over Prefs (which it initialises on first use). Each setting has one
 * storage key; where callers use several names for it, every name reads and writes that key.
 */
public final class AppSettings extends Prefs {
    static {
        // Must come before the static block that calls applyTheme: static blocks run in textual
        // order, and applyTheme reads blackTheme through prefs.
        prefs = App.getPrefs("settings");
    }

    // ---- theme objects, rebuilt by applyTheme() ----
    public static SkinTheme theme, currentTheme, skin, homeSkin, colors;
    /** The other skin: text on accent-coloured fills. */
    public static SkinTheme contrastSkin;

    static {
        // Builds the skins when the class loads, so getTheme is non-null even before init runs.
        applyTheme();
    }

    /**
     * Two separate settings objects built with different arguments. textStyle below is the same
     * object as sectionSettings, not a third one.
     */
    public static final SectionSettings sectionSettings = new SectionSettings(2);
    public static final SectionSettings sectionSettingsAlt = new SectionSettings(6);
    public static final SectionSettings textStyle = sectionSettings;

    /** Reader options; one object under the names its callers use. */
    public static final ReaderOptions displaySettings = new ReaderOptions();
    /**
     * Five names for one object that holds no fields, so every method reads prefs on each call.
     */
    public static final ReaderOptions navBar = displaySettings, listLine = displaySettings,
            picSettings = displaySettings, screenMode = displaySettings;

    /**
     * Has no state of its own; each call reads prefs afresh, so its values follow the latest
     * write.
     */
    public static final class ReaderOptions {
        /** The reader's title bar; OptionsFragment's ShowTitleListener writes "showTitle". */
        public boolean isShowTitle() {return getBoolean("showTitle", true);}

        /**
         * isShown and its overload ignore any argument and report the title-bar key, so a missing
         * key counts as shown.
         */
        public boolean isShown() {return isShowTitle();}

        public boolean isShown(SplitSettings settings) {return isShowTitle();}

        /** Gaps between pictures; ShowLineListener writes "showPicLine". */
        public boolean isShowLine() {return getBooleanOrFalse("showPicLine");}

        /**
         * isOn, hasSplitGap and isSpacingEnabled are other names for the picture-gap key, which is
         * false when unset.
         */
        public boolean isOn() {return isShowLine();}

        public boolean hasSplitGap() {return isShowLine();}

        public boolean isSpacingEnabled() {return isShowLine();}

        /** Orientation 0 is landscape (UCSection1Bar writes 0 for it). */
        public boolean isLandscape(SplitSettings settings) {return settings.orientation == 0;}
    }

    public static final class DownConfig {
        /** OnlyWifiCheckListener writes this key. */
        public static boolean isOnlyWifi() {return getBooleanOrFalse("isWIFIOnlyDown");}
    }

    // ---- life cycle ----
    public static void init() {
        // Records the screen density for ViewStyler, then rebuilds the skins from the stored
        // theme.
        ViewStyler.density = App.getDisplayMetrics2().density;
        applyTheme();
    }

    public static void release() {
        // After this, every theme getter returns null until applyTheme runs again through init,
        // syncActivity or setBlackTheme.
        theme = currentTheme = skin = homeSkin = colors = contrastSkin = null;
    }

    public static void syncActivity() {
        applyTheme();
    }

    /** Builds the skin of the black-theme setting, and the other one as contrast. */
    public static void applyTheme() {
        // The main skin and contrastSkin are always opposite classes: black theme gives DarkTheme
        // with a LightTheme contrast, and the reverse when it is off.
        SkinTheme main = isBlackTheme() ? new DarkTheme() : new LightTheme();
        contrastSkin = isBlackTheme() ? new LightTheme() : new DarkTheme();
        // All five fields point to one object, so callers reading any of them see the same skin.
        theme = currentTheme = skin = homeSkin = colors = main;
    }

    /**
     * Fixed at true; no key backs it.
     */
    public static boolean loadOnStart() {return true;}

    // ---- plain values by key ----
    public static void setInt(String key, int value) {putInt(key, value);}

    public static void setFloat(String key, float value) {putFloat(key, value);}

    // ---- home ----
    public static boolean isSecretMode() {return getBooleanOrFalse("secretMode");}

    public static void setSecretMode(boolean value) {putBoolean("secretMode", value);}

    public static boolean isFunAdded() {return getBooleanOrFalse("funAdded");}

    public static void setFunAdded(boolean value) {putBoolean("funAdded", value);}

    public static String getSavedVersionName() {
        // A missing name reads as an empty string, so callers can compare it without a null check.
        String name = getString("verName");
        return name == null ? "" : name;
    }

    public static void setSavedVersionName(String value) {putString("verName", value);}

    public static void setSavedVersionCode(int value) {putInt("verCode", value);}

    public static boolean isSimpleHome() {return getBooleanOrFalse("oldHome");}

    /**
     * isOldHome and isSimpleHome read the same oldHome key that setOldHome writes.
     */
    public static boolean isOldHome() {return isSimpleHome();}

    public static void setOldHome(boolean value) {putBoolean("oldHome", value);}

    public static String getSearchHint() {
        String hint = getString("searchHint");
        return hint == null ? "" : hint;
    }

    public static String homeHint() {return getSearchHint();}

    public static boolean isHomeBgThrough() {return getBooleanOrFalse("homeBgThrough");}

    public static void setHomeBgThrough(boolean value) {putBoolean("homeBgThrough", value);}

    /** Wallpaper cover, 0-255. */
    public static int homeBgProgress() {return getInt("homeBgProgress", 128);}

    public static void setHomeBgProgress(int value) {putInt("homeBgProgress", value);}

    /** The wallpaper cover as two hex digits of alpha, e.g. 128 gives "80". */
    public static String homeBgAlpha() {return String.format("%02x", homeBgProgress());}

    /**
     * Returns the same alpha string as homeBgAlpha, not a separate key.
     */
    public static String getHomeBgType() {return homeBgAlpha();}

    // ---- display ----
    public static boolean isImmersive() {return getBooleanOrFalse("immersive");}

    public static boolean isImmersiveEnabled() {return isImmersive();}

    public static boolean getImmersive() {return isImmersive();}

    public static void setImmersive(boolean value) {putBoolean("immersive", value);}

    /** Whether DisplayUtil.applyPadding adds the bar insets: only in immersive mode. */
    public static boolean isFullScreen() {return isImmersive();}

    /**
     * The padding getters from here to hasFooterPadding all forward to the immersive key as well.
     */
    public static boolean isEdgeToEdge() {return isImmersive();}

    public static boolean isPaddingNeeded() {return isImmersive();}

    public static boolean bottomPadding() {return isImmersive();}

    public static boolean getTopPadding() {return isImmersive();}

    public static boolean getContentPadding() {return isImmersive();}

    public static boolean listPadding() {return isImmersive();}

    public static boolean hasFooterPadding() {return isImmersive();}

    public static boolean isNewStyle() {return getBooleanOrFalse("newStyle");}

    public static void setNewStyle(boolean value) {putBoolean("newStyle", value);}

    /**
     * These layout switches from here to isHeaderFloat have no stored key and return false.
     */
    public static boolean isNavBarTransparent() {return false;}

    public static boolean isLightStatusBar() {return false;}

    public static boolean isNavBarAdjusted() {return false;}

    public static boolean isTabletMode() {return false;}

    public static boolean isTablet() {return isTabletMode();}

    public static boolean isCompactMode() {return false;}

    public static boolean isHeaderFloat() {return false;}

    /** Colour effect, 1-6 (ColorFilterUtil's modes); 1 is none. */
    public static int getFilterColor() {return getInt("effect", 1);}

    public static void setEffect(int mode) {putInt("effect", mode);}

    /**
     * Shown unless set otherwise, since the default is true.
     */
    public static boolean isAddinLogoShown() {return getBoolean("addinLogoShown", true);}

    public static boolean isIconsEnabled() {return isAddinLogoShown();}

    public static void setAddinLogoShown(boolean value) {putBoolean("addinLogoShown", value);}

    public static boolean isChameleon() {return getBooleanOrFalse("chameleon");}

    public static void setChameleon(boolean value) {putBoolean("chameleon", value);}

    // ---- skin ----
    public static boolean isBlackTheme() {return getBooleanOrFalse("blackTheme");}

    public static boolean isDarkMode() {return isBlackTheme();}

    public static void setBlackTheme(boolean value) {
        // The skins are rebuilt right after the write, so getTheme follows the new value at once.
        putBoolean("blackTheme", value);
        applyTheme();
    }

    /**
     * Every skin getter from here to getSettings returns the same skin field, which is null after
     * release.
     */
    public static SkinTheme getTheme() {return skin;}

    public static SkinTheme theme() {return skin;}

    public static SkinTheme current() {return skin;}

    public static SkinTheme currentSkin() {return skin;}

    public static SkinTheme getSkin() {return skin;}

    public static SkinTheme skin() {return skin;}

    public static SkinTheme instance() {return skin;}

    public static SkinTheme getInstance() {return skin;}

    public static SkinTheme getCurrentTheme() {return skin;}

    public static SkinTheme getTextTheme() {return skin;}

    public static SkinTheme baseTheme() {return skin;}

    public static SkinTheme getButtonTheme() {return skin;}

    public static SkinTheme defaultTheme() {return skin;}

    public static SkinTheme getThemeColors() {return skin;}

    public static SkinTheme getSettings() {return skin;}

    /** The accent scheme picked in the skin list (ids are list positions). */
    public static ColorScheme colorScheme() {
        List<ColorScheme> all = ColorScheme.getAll();
        // skinId defaults to 0, the first scheme when the list is not empty.
        int id = getInt("skinId", 0);
        // An id outside the list falls back to the default scheme, for example id 7 with four
        // schemes, or any negative id.
        return id >= 0 && id < all.size() ? all.get(id) : ColorScheme.getDefault();
    }

    public static ColorScheme getColorScheme() {return colorScheme();}

    public static ColorScheme getCurrentScheme() {return colorScheme();}

    public static ColorScheme accentTheme() {return colorScheme();}

    /**
     * Stores scheme.id, which colorScheme reads back as a list position.
     */
    public static void setSkin(ColorScheme scheme) {putInt("skinId", scheme.id);}

    // ---- language ----
    public static int getLanguageId() {return getInt("langId", 0);}

    /** "" is the system language. */
    public static String getLanguageCode() {
        String code = getString("langCode");
        return code == null ? "" : code;
    }

    public static void setLanguage(Language language) {
        // Id and code are written together so the two keys cannot disagree.
        putInt("langId", language.id);
        putString("langCode", language.code);
    }

    // ---- behaviour ----
    public static boolean isShakeEnabled() {return getBoolean("useShake", true);}

    public static boolean isUseShake() {return isShakeEnabled();}

    public static void setUseShake(boolean value) {putBoolean("useShake", value);}

    public static boolean isUsePressSavePic() {return getBooleanOrFalse("usePressSavePic");}

    /**
     * canSaveImage through isSaveImageOnLongPress are four names for the usePressSavePic key.
     */
    public static boolean canSaveImage() {return isUsePressSavePic();}

    public static boolean isImageSaveEnabled() {return isUsePressSavePic();}

    public static boolean isLongPressSave() {return isUsePressSavePic();}

    public static boolean isSaveImageOnLongPress() {return isUsePressSavePic();}

    public static void setUsePressSavePic(boolean value) {putBoolean("usePressSavePic", value);}

    public static boolean isUsePressCopyTxt() {return getBooleanOrFalse("usePressCopyTxt");}

    public static boolean canCopyText() {return isUsePressCopyTxt();}

    public static boolean isCopyOnLongPress() {return isUsePressCopyTxt();}

    public static void setUsePressCopyTxt(boolean value) {putBoolean("usePressCopyTxt", value);}

    public static boolean isUseAllAddinSearch() {return getBooleanOrFalse("useAllAddinSearch");}

    public static boolean showAllAddins() {return isUseAllAddinSearch();}

    public static void setUseAllAddinSearch(boolean value) {putBoolean("useAllAddinSearch", value);}

    public static boolean isUseAllAddinCheck() {return getBooleanOrFalse("useAllAddinCheck");}

    public static void setUseAllAddinCheck(boolean value) {putBoolean("useAllAddinCheck", value);}

    public static boolean isUseMultithread() {return getBooleanOrFalse("useMultithread");}

    public static void setUseMultithread(boolean value) {putBoolean("useMultithread", value);}

    /**
     * Section3Activity checks this before it uses either of its panes.
     */
    public static boolean isUseOuterPlayer() {return getBooleanOrFalse("useOuterPlayer");}

    public static void setUseOuterPlayer(boolean value) {putBoolean("useOuterPlayer", value);}

    public static boolean isUseDeveloperMode() {return getBooleanOrFalse("useDeveloperMode");}

    public static boolean isDebug() {return isUseDeveloperMode();}

    public static boolean isDebugMode() {return isUseDeveloperMode();}

    public static void setUseDeveloperMode(boolean value) {putBoolean("useDeveloperMode", value);}

    /**
     * Batch mode is the multithread key under another name.
     */
    public static boolean isBatchMode() {return isUseMultithread();}

    /** The check-all-plugins switch: update checks use every matching plugin. */
    public static boolean isSearchEnabled() {return isUseAllAddinCheck();}

    public static boolean hideAdult() {return isSecretMode();}

    /**
     * showHidden and useBingSearch have no key behind them.
     */
    public static boolean showHidden() {return false;}

    public static boolean useBingSearch() {return false;}

    /** Matches a web address anywhere in the text. */
    public static Pattern urlPattern() {return Patterns.WEB_URL;}

    // ---- storage ----
    public static String getStoragePath() {
        String path = getString("storagePath");
        return path == null ? "" : path;
    }

    /** "" returns to the default folder. */
    public static void setStoragePath(String path) {putString("storagePath", path);}

    /**
     * Both null and an empty string count as not custom, since getStoragePath turns null into an
     * empty string.
     */
    public static boolean isCustomStorage() {return !TextUtils.isEmpty(getStoragePath());}

    /** The custom folder, else the app's external files folder (its internal one without a card). */
    public static File getStorageDir() {
        if (isCustomStorage()) {
            return new File(getStoragePath());
        }
        File dir = App.getAppContext().getExternalFilesDir(null);
        // getExternalFilesDir may return null, so the folder's presence and the mounted state are
        // both checked before falling back to the internal folder.
        return dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? dir : App.getAppContext().getFilesDir();
    }

    /**
     * The same folder as getStorageDir, worked out again on each call.
     */
    public static File getDataDir() {return getStorageDir();}
}
