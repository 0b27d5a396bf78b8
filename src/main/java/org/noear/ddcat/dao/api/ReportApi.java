package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import noear.snacks.c_2;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.model.KeyValue;

/**
 * Reports to the server and the app update check.
 */
public final class ReportApi {
    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * A.0.1: the callback gets (code == 1, key = download URL of a newer app or "", value = notice);
     * a failed check gives empty fields.
     */
    public static void checkUpdate(boolean auto, BiCallback<Boolean, KeyValue> callback) {
        c_2 args = new c_2().a("appver", AppConfig.getVersionCode());
        ApiRequest.postCommand("A.0.1", args, (code, data) -> {
            KeyValue kv = new KeyValue();
            if (data != null) {
                kv.key = data.b("key").e();
                kv.value = data.b("value").e();
            }
            callback.accept(code == 1, kv);
        });
    }
}
