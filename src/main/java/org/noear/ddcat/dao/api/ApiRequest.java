package org.noear.ddcat.dao.api;

import java.util.HashMap;
import java.util.Map;

import me.app.common.BiCallback;
import me.app.util.HttpHelper;
import noear.snacks.c_2;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.dao.Session;

/**
 * The account/social command API: one POST to apiUrl + "cmd/" with the command, its arguments as
 * JSON text and the common fields. The reply is a JSON object whose "code" (1 = OK) is handed on
 * with the whole node; a network failure hands on -2 or -1 with null.
 */
public final class ApiRequest {
    public static void postCommand(String cmd, c_2 args, BiCallback<Integer, c_2> callback) {
        Map<String, String> post = new HashMap<>();
        post.put("cmd", cmd);
        post.put("args", args.f());
        post.put("u_id", "" + Session.userId);
        post.put("u_vip", "" + Session.vipLevel);
        post.put("u_level", "" + Session.level);
        post.put("appid", "15");
        post.put("appver", AppConfig.getVersionCode() + "");

        HttpHelper.asyncPost(AppConfig.apiUrl + "cmd/", post, (code, body) -> {
            if (code == 1) {
                c_2 data = c_2.c(body);
                callback.accept(data.b("code").c(), data);
            } else {
                callback.accept(code, null);
            }
        });
    }
}
