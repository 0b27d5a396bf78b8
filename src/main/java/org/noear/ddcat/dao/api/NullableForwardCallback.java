/*
 * Hands the reply code, and nothing from the data, on to the wrapped callback.
 */
package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

final class NullableForwardCallback implements BiCallback{

    private final Callback callback;

    NullableForwardCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object code,Object data) {
        final Callback callback = this.callback;
        final Integer code1 = (Integer) code;

        // When no callback was supplied the call does nothing, so passing null is allowed.
        if (callback != null) {
            callback.accept(code1);
        }
    }
}
