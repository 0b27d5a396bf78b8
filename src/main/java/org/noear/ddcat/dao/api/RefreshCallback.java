package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

import org.noear.ddcat.dao.Session;

/**
 * The reply of an unbind: code 1 signs the user out; the code always goes on to callback.
 */
public final class RefreshCallback implements BiCallback {
    private final Callback callback;

    public RefreshCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object code, Object data) {
        if ((Integer) code == 1) {
            Session.logout();
        }
        callback.accept(code);
    }
}
