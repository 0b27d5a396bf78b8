package org.noear.ddcat.dao.api;

import java.util.HashMap;
import java.util.Map;

import me.app.common.BiCallback;
import me.app.util.HttpHelper;
import noear.snacks.c_2;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.dao.Session;

/**
 * The account/social command API: posts {cmd, args (JSON text)} and the common fields to
 * {apiUrl}cmd/; the reply is a JSON object {"code": int, ...}. cb gets (code, reply) on the main
 * looper, or (-2 / -1, null) when the request fails.
 */
public final class ApiRequest {
    public static void postCommand(String cmd, c_2 args, BiCallback<Integer, c_2> cb) {
        Map<String, String> form = new HashMap<>();
        form.put("cmd", cmd);
        form.put("args", args.f());
        form.put("u_id", String.valueOf(Session.userId));
        form.put("u_vip", String.valueOf(Session.vipLevel));
        form.put("u_level", String.valueOf(Session.level));
        form.put("appid", "15");
        form.put("appver", String.valueOf(AppConfig.getVersionCode()));
        HttpHelper.asyncPost(AppConfig.apiUrl + "cmd/", form, (code, body) -> {
            if (code != 1) {
                cb.accept(code, null);
                return;
            }
            try {
                c_2 reply = c_2.c(body);
                cb.accept(reply.b("code").c(), reply);
            } catch (RuntimeException e) {
                cb.accept(-1, null);
            }
        });
    }
}
