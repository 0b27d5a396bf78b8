/*
 * Saves the press-save-picture switch state to AppSettings; the private constructor keeps the
 * static-block instance the only one.
 */
package org.noear.ddcat.controller.other;

import me.app.common.Callback;
import org.noear.ddcat.dao.AppSettings;

final class PressSavePicCheckListener implements Callback {
    private static final PressSavePicCheckListener INSTANCE;
    static {
        INSTANCE = new PressSavePicCheckListener();
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    private PressSavePicCheckListener() { }

    @Override
    public final void accept(Object isChecked) {
        // A non-Boolean argument fails the cast with ClassCastException.
        AppSettings.setUsePressSavePic((Boolean) isChecked);
    }
}
