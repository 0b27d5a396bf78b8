/*
 * Both methods reach vendor window members by reflection: MIUI through a setExtraFlags method on
 * the window with a flag value read from a hidden LayoutParams class, Meizu by flipping one bit of
 * a hidden int field on the window's attributes. Any reflection failure is caught and becomes
 * false, so callers can try one vendor after the other.
 */
package org.noear.ddcat.init;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Dark status-bar icons on vendor systems that predate the platform flag; each returns false
 * when the vendor's members are absent.
 */
public final class StatusBarUtils {
    public static boolean setMiuiDarkMode(Window window, boolean dark) {
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            Method m = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The flag goes as the second argument either way; the first argument is the flag to
            // turn dark icons on, or 0 to turn them off.
            m.invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field flags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            flags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = flags.getInt(lp);
            flags.setInt(lp, dark ? value | bit : value & ~bit);
            // The changed field only reaches the window once the attributes are set back on it.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
