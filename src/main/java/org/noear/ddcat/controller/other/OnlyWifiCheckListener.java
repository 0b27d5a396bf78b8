/*
 * Records the Wi-Fi-only download switch as a boolean preference, writing straight to Prefs rather
 * than through AppSettings.
 */
package org.noear.ddcat.controller.other;

import me.app.common.Callback;
import me.app.util.Prefs;

final class OnlyWifiCheckListener implements Callback {
    private static final OnlyWifiCheckListener INSTANCE;
    static {
        INSTANCE = new OnlyWifiCheckListener();
    }
    public static Callback getInstance() {
        return INSTANCE;
    }

    private OnlyWifiCheckListener() { }

    @Override
    public final void accept(Object isChecked) {
        // A null argument throws on the primitive cast.
        Prefs.putBoolean("isWIFIOnlyDown", (boolean) isChecked);
    }
}
