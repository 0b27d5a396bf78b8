/*
 * Pins launcher shortcuts through ShortcutManager and checks whether one is already pinned. Each
 * shortcut opens the home activity by class name with the cmd and data extras, and its title
 * doubles as its id, so hasShortcut matches by the title string and two shortcuts with the same
 * title share one id.
 */
package org.noear.ddcat.init;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import org.noear.ddcat.R;

/**
 * Launcher shortcuts that open the home screen with extras "cmd" (1 plugin url, 2 book JSON,
 * 101 favourites...) and "data". A shortcut's id is its title.
 */
public final class ShortcutUtils {
    private static final String HOME = "org.noear.ddcat.controller.HomeNavigationActivity";

    public static void addShortcut(Context context, int cmd, int titleRes, String data) {
        addShortcut(context, cmd, context.getString(titleRes), data);
    }

    public static void addShortcut(Context context, int cmd, String title, String data) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(context, HOME)
                .putExtra("cmd", cmd).putExtra("data", data);
        ShortcutInfo info = new ShortcutInfo.Builder(context, title).setShortLabel(title)
                .setIcon(Icon.createWithResource(context, R.mipmap.ic_launcher)).setIntent(intent).build();
        context.getSystemService(ShortcutManager.class).requestPinShortcut(info, null);
    }

    public static boolean hasShortcut(Context context, int titleRes) {
        // The resource is resolved in the context's current language, so a shortcut pinned under
        // one language's title is only found again while the same string comes back.
        return hasShortcut(context, context.getString(titleRes));
    }

    public static boolean hasShortcut(Context context, String title) {
        for (ShortcutInfo info : context.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (info.getId().equals(title)) {
                return true;
            }
        }
        return false;
    }
}
