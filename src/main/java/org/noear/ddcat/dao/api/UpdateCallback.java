package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;

import noear.snacks.c_2;

import org.noear.ddcat.model.KeyValue;

/**
 * The reply of the update check: always a KeyValue (key = apk URL, value = notice; both null when
 * the request failed), with true for code 1.
 */
final class UpdateCallback implements BiCallback {
    private final BiCallback<Boolean, KeyValue> callback;

    UpdateCallback(BiCallback<Boolean, KeyValue> callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object code, Object data) {
        KeyValue kv = new KeyValue();
        boolean ok = (Integer) code == 1;
        if (ok) {
            kv.key = ((c_2) data).b("key").e();
            kv.value = ((c_2) data).b("value").e();
        }
        callback.accept(ok, kv);
    }
}
