/*
 * Writes a CMD value to AppSettings and shows a hint whenever the tablet-mode switch changes,
 * deciding from the current AppConfig layout rather than from the checked value.
 */
package org.noear.ddcat.controller.other;

import me.app.common.Callback;
import org.noear.ddcat.AppConfig;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;

final class TabletModeCheckListener implements Callback {
    private static final TabletModeCheckListener INSTANCE;

    static {
        INSTANCE = new TabletModeCheckListener();
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    private TabletModeCheckListener() { }

    @Override
    public final void accept(Object isChecked) {
        // The branch follows AppConfig.isTabletLayout(), the same flag SettingsFragment inverts
        // for the switch's initial state, so the argument never affects the result.
        if (AppConfig.isTabletLayout()) {
            AppSettings.putInt("CMD", 1002);
            DialogUtils.showToast(R.string.hint_shift_pad);
        } else {
            AppSettings.putInt("CMD", 1001);
            DialogUtils.showToast(R.string.hint_shift_phone);
        }
    }
}
