/*
 * Writes the all-addin search switch's state to AppSettings; getInstance always returns the one
 * instance built in the static block.
 */
package org.noear.ddcat.controller.other;

import me.app.common.Callback;
import org.noear.ddcat.dao.AppSettings;

final class AllAddinSearchCheckListener implements Callback {
    private static final AllAddinSearchCheckListener INSTANCE;
    static {
        INSTANCE = new AllAddinSearchCheckListener();
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    private AllAddinSearchCheckListener() { }

    @Override
    public final void accept(Object isChecked) {
        // A null argument fails the unboxing cast with NullPointerException.
        AppSettings.setUseAllAddinSearch((boolean) isChecked);
    }
}
