/*
 * Gathers app-wide settings as static members: fixed plugin, help and search URLs, an API base
 * whose version segment comes from XorCipher.getKeyLength(), SDK level checks, package details
 * read once, and a phone-or-tablet choice that a stored CMD value can override. The package and
 * layout helpers reach the context through App, so App.onCreate must have run.
 */
package org.noear.ddcat;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Date;

import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.hub.XorCipher;

public final class AppConfig {
    /**
     * Built once at class load, so the segment reflects the key length at that moment.
     */
    public final static String apiUrl = "http://plugins.example/api4."+ XorCipher.getKeyLength()+"/";

    public static String getUpdateUrl()
    {
        // Appending the current millisecond time makes each returned URL differ from the last.
        return "http://plugins.example?new=1&_t=" + new Date().getTime();
    }

    public static String getBingSearchUrl() {
        return "https://m.bing.com/search?q=SiteD%E6%8F%92%E4%BB%B6%E4%B8%AD%E5%BF%83";
    }
    public static String getBaiduSearchUrl() {
        return "https://m.baidu.com/s?from=1019260a&word=SiteD%E6%8F%92%E4%BB%B6%E4%B8%AD%E5%BF%83";
    }
    public static String getGoogleSearchUrl() {
        return "https://google.com/search?q=SiteD%E6%8F%92%E4%BB%B6%E4%B8%AD%E5%BF%83";
    }
    public static String getHelpUrl() {
        return "https://help.example/plugin/";
    }

    public final static boolean isDebugEnabled() {
        return false;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /**
     * Null or zero marks a value as not yet read; the getters fill these on first success.
     */
    private static String cachedPackageName = null;
    private static String cachedVersionName = null;
    private static int cachedVersionCode = 0;

    public static String getPackageName2() {
        try {
            if (cachedPackageName == null) {
                PackageManager manager = App.getAppContext().getPackageManager();
                PackageInfo info = manager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                cachedPackageName = info.packageName;
            }
            return cachedPackageName;
        } catch (Exception e) {
            return "";
        }
    }
    public  static String getVersionName() {
        try {
            if (cachedVersionName == null) {
                PackageManager manager = App.getAppContext().getPackageManager();
                PackageInfo info = manager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                cachedVersionName = info.versionName;
            }
            return cachedVersionName;
        } catch (Exception e) {
            return "";
        }
    }
    public static int getVersionCode() {
        try {
            // Zero doubles as the unread marker, so a real version code of zero is fetched again
            // on every call; a failed lookup returns the cached value.
            if (cachedVersionCode == 0) {
                PackageManager manager = App.getAppContext().getPackageManager();
                PackageInfo info = manager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                cachedVersionCode = info.versionCode;
            }
            return cachedVersionCode;
        } catch (Exception e) {
            return cachedVersionCode;
        }
    }


    /**
     * Mobile 还是 Tablet
     */
    static int tabletMode = -1;
    /**
     * tabletMode is -1 until computed, then 0 for screens at SCREENLAYOUT_SIZE_LARGE or above and
     * 1 for smaller ones; true is returned only for 1, and the value is kept for the process
     * lifetime.
     */
    public static boolean isTabletLayout() {
        if (tabletMode < 0) {
            boolean largeScreen = (App.getAppContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            if (largeScreen) {
                tabletMode = 0;
            } else {
                tabletMode = 1;
            }

            // CMD 设置可强制覆盖布局模式
            int cmd = AppSettings.getInt("CMD", 0);
            if(cmd == 1001){
                tabletMode = 1;
            } else {
                if(cmd == 1002){
                    tabletMode = 0;
                }
            }
        }

        return tabletMode == 1;
    }
}
