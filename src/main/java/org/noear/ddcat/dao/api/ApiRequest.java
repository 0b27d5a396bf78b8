package org.noear.ddcat.dao.api;

import java.util.HashMap;
import java.util.Map;

import me.app.common.BiCallback;
import me.app.util.HttpHelper;
import noear.snacks.c_2;

import org.noear.ddcat.AppConfig;

/**
 * The account/social command API: POST {apiUrl}cmd/ with the command code and its arguments as
 * JSON text. The reply is a JSON object; the callback gets its "code" and the whole node, or the
 * network code (-2, -1) and null when no object came back.
 */
public final class ApiRequest {
    public static void postCommand(String cmd, c_2 args, BiCallback cb) {
        Map<String, String> form = new HashMap<>();
        form.put("cmd", cmd);
        form.put("args", args.f());
        HttpHelper.asyncPost(AppConfig.apiUrl + "cmd/", form, (code, body) -> {
            c_2 reply = c_2.c(body);
            if (code != 1 || !reply.j()) {
                cb.accept(code == 1 ? -1 : code, null);
            } else {
                cb.accept(reply.b("code").c(), reply);
            }
        });
    }
}
