/*
 * Stores the multithread switch's checked value in AppSettings. The static block builds the only
 * instance, which has no fields, so sharing it across fragments carries no state.
 */
package org.noear.ddcat.controller.other;

import me.app.common.Callback;
import org.noear.ddcat.dao.AppSettings;

final class MultithreadCheckListener implements Callback {
    private static final MultithreadCheckListener INSTANCE;
    static {
        INSTANCE = new MultithreadCheckListener();
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    private MultithreadCheckListener() { }

    @Override
    public final void accept(Object isChecked) {
        AppSettings.setUseMultithread((Boolean) isChecked);
    }
}
