/*
 * Writes the all-addin check switch's state to AppSettings through one shared instance with no
 * fields, handed out by getInstance.
 */
package org.noear.ddcat.controller.other;

import me.app.common.Callback;
import org.noear.ddcat.dao.AppSettings;

final class AllAddinCheckListener implements Callback {
    private static final AllAddinCheckListener INSTANCE;
    static {
        INSTANCE = new AllAddinCheckListener();
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    private AllAddinCheckListener() { }

    @Override
    public final void accept(Object isChecked) {
        // Casting to primitive boolean unboxes, so a null argument throws NullPointerException.
        AppSettings.setUseAllAddinCheck((boolean) isChecked);
    }
}
