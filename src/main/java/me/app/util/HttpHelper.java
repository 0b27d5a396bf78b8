package me.app.util;

import a.a.a.a.e_2;

import com.b.a.a.a_2;
import com.b.a.a.p;
import com.b.a.a.t;

import me.app.common.BiCallback;

import java.net.URLEncoder;
import java.util.Map;

public final class HttpHelper {
    /**
     * URL编码
     */
    public static String urlEncode(String content) {
        // An encoding error returns this initial value instead of throwing.
        String result = "";
        try {
            result = URLEncoder.encode(content, "utf-8");
        } catch (Exception e) { }

        return result;
    }


    /**
     * Reports through callback: -2 if the request fails, -1 if the response body is null, and 1
     * with the body otherwise.
     */
    public static void asyncPost(final String url, final Map<String, String> mapParas, final BiCallback<Integer, String> callback) {
        p requestParams = new p(mapParas);
        a_2 cli = new a_2(false);
        cli.a(30000);
        cli.a();
        cli.b();

        cli.b(url, requestParams, new t() {
            @Override
            public final void a(Throwable error) {
                callback.accept(-2, null);
            }

            @Override
            public final void a(e_2[] headers, String content) {
                if (content == null)
                    callback.accept(-1, content);
                else
                    callback.accept(1, content);
            }
        });
    }
}
