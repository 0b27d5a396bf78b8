/*
 * Stores the shake switch's checked value in AppSettings through the one instance created in the
 * static block.
 */
package org.noear.ddcat.controller.other;

import me.app.common.Callback;
import org.noear.ddcat.dao.AppSettings;

final class ShakeCheckListener implements Callback {
    private static final ShakeCheckListener INSTANCE;
    static {
        INSTANCE = new ShakeCheckListener();
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    private ShakeCheckListener() { }

    @Override
    public final void accept(Object isChecked) {
        // A non-Boolean argument throws ClassCastException.
        AppSettings.setUseShake((Boolean) isChecked);
    }
}
