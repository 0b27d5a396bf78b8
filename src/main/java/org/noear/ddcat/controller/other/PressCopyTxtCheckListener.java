/*
 * Saves the press-copy-text switch state to AppSettings; getInstance hands out one shared
 * instance.
 */
package org.noear.ddcat.controller.other;

import me.app.common.Callback;
import org.noear.ddcat.dao.AppSettings;

final class PressCopyTxtCheckListener implements Callback {
    private static final PressCopyTxtCheckListener INSTANCE;
    static {
        INSTANCE = new PressCopyTxtCheckListener();
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    private PressCopyTxtCheckListener() { }

    @Override
    public final void accept(Object isChecked) {
        // The Boolean cast throws ClassCastException for any argument that is not a Boolean.
        AppSettings.setUsePressCopyTxt((Boolean) isChecked);
    }
}
