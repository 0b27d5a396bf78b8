/*
 * Measures system bar sizes in pixels and converts dp to px, caching results in static fields. The
 * navigation bar height counts only when a system dimen exists and hasNavigationBar agrees.
 * hasNavigationBar starts from a system bool resource and lets a system property override it.
 * applyPadding uses these heights to shift a view clear of the bars, but only in immersive mode.
 * The bottom inset applies only in tablet layout.
 */
package org.noear.ddcat.init;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;

import org.noear.ddcat.App;
import org.noear.ddcat.AppConfig;
import org.noear.ddcat.dao.AppSettings;

public final class DisplayUtil {
    /**
     * -1 means not known yet. With no navigation bar it stays -1, so each call repeats the lookup.
     */
    static int navBarHeight = -1;

    private static boolean hasNavigationBar() {
        Resources rs = App.getAppContext().getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) {
            hasNav = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // Any value other than "1" or "0", including an empty one, keeps the resource answer.
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
            // Reflection failures are only logged, and the resource value is returned.
            Log.w("DisplayUtil", e);
        }

        return hasNav;
    }

    public static int getNavigationBarHeight() {
        if (navBarHeight < 0) {
            //获取虚拟导航
            Resources rs = App.getAppContext().getResources();
            int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0 && hasNavigationBar()) {
                navBarHeight = rs.getDimensionPixelSize(id);
            }
        }

        // Callers get 0, never -1, when there is no bar.
        return navBarHeight < 0 ? 0 : navBarHeight;
    }

    public static float density = 0;

    public static int dpToPx(float dpValue) {
        // density is fetched once, on first use, and reused afterwards.
        if (0 == density) {
            density = App.getInstance().getResources().getDisplayMetrics().density;
        }

        // Adding 0.5 before truncation rounds positive results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dpValue * density + 0.5f);
    }

    public static void applyPadding(View v, boolean isTop, boolean isBottom) {
        if (AppSettings.isImmersive() == false) {
            return;
        }

        int top = 0;
        if (isTop) {
            top = DisplayUtil.getStatusBarHeight();
        }

        int bottom = 0;
        if (isBottom)
        {
            if(AppConfig.isTabletLayout()){
                //虚拟导航
                bottom = DisplayUtil.getNavigationBarHeight();
            }
        }

        // Insets are added to the existing padding, so calling this twice on the same view adds
        // them twice.
        v.setPadding(
                v.getPaddingLeft() + 0,
                v.getPaddingTop() + top,
                v.getPaddingRight() + 0,
                v.getPaddingBottom() + bottom);
    }


    public static int getStatusBarHeight() {
        Resources rs = App.getAppContext().getResources();
        int sbHeightId = rs.getIdentifier("status_bar_height", "dimen", "android");
        return rs.getDimensionPixelSize(sbHeightId);
    }
}
