/*
 * Saves the outer-player switch state to AppSettings through a single instance created once in the
 * static initializer.
 */
package org.noear.ddcat.controller.other;

import me.app.common.Callback;
import org.noear.ddcat.dao.AppSettings;

final class OuterPlayerCheckListener implements Callback {
    private static final OuterPlayerCheckListener INSTANCE;

    static {
        INSTANCE = new OuterPlayerCheckListener();
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    private OuterPlayerCheckListener() { }

    @Override
    public final void accept(Object arg) {
        // The (boolean) cast unboxes, so null throws NullPointerException.
        AppSettings.setUseOuterPlayer((boolean) arg);
    }
}
