/*
 * Saves the developer-mode switch state and tells the user whether the mode is now on or off.
 */
package org.noear.ddcat.controller.other;

import me.app.common.Callback;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;

final class DeveloperModeCheckListener implements Callback {
    private static final DeveloperModeCheckListener INSTANCE;
    static {
        INSTANCE = new DeveloperModeCheckListener();
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    private DeveloperModeCheckListener() { }

    @Override
    public final void accept(Object isChecked) {
        AppSettings.setUseDeveloperMode((Boolean) isChecked);

        // The toast reads the setting back from AppSettings instead of using the argument, so the
        // message matches what was stored.
        if (AppSettings.isUseDeveloperMode()) {
            DialogUtils.showToast(R.string.hint_dev_open);
        } else {
            DialogUtils.showToast(R.string.hint_dev_close);
        }
    }
}
