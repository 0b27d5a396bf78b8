/*
 * Forwards only the integer reply code to the wrapped callback and discards the data.
 */
package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

final class NullableCallback implements BiCallback{
    private final Callback callback;

    NullableCallback(Callback superCallback) {
        this.callback = superCallback;
    }

    @Override
    public final void accept(Object code,Object data) {
        final Callback callback = this.callback;
        final Integer code1 = (Integer) code;

        // A null callback is allowed; the reply is then dropped silently.
        if (callback != null) {
            callback.accept(code1);
        }
    }
}
