package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

/**
 * The reply of the login check: code 1 refreshes the Session as SessionCallback does and gives
 * true; any other code gives false.
 */
final class LoginCallback implements BiCallback {
    private final Callback<Boolean> callback;

    LoginCallback(Callback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object code, Object data) {
        new SessionCallback(c -> callback.accept((Integer) c == 1)).accept(code, data);
    }
}
