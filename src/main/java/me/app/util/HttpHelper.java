/*
 * Static HTTP helpers: UTF-8 URL encoding, and a form POST of a string map through
 * AsyncHttpClient. The POST's outcome reaches a BiCallback as a code and text: 1 with the body, -1
 * when the body is null, -2 with null on failure.
 */
package me.app.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import me.app.common.BiCallback;

import java.net.URLEncoder;
import java.util.Map;

public final class HttpHelper {
    /**
     * URL编码
     */
    public static String urlEncode(String content) {
        String result = "";
        try {
            // If encode throws, for instance on null content, the exception is dropped and the
            // initial value is returned.
            result = URLEncoder.encode(content, "utf-8");
        } catch (Exception e) { }

        return result;
    }


    public static void asyncPost(final String url, final Map<String, String> mapParas, final BiCallback<Integer, String> callback) {
        RequestParams requestParams = new RequestParams(mapParas);
        // A new client per call, with HTTP port 80 and HTTPS port 443; the timeout is 30 s.
        AsyncHttpClient cli = new AsyncHttpClient(false, 80, 443);
        cli.setTimeout(30000);

        cli.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public final void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                // The status code and error are not passed on.
                callback.accept(-2, null);
            }

            @Override
            public final void onSuccess(int statusCode, Header[] headers, String content) {
                if (content == null)
                    callback.accept(-1, content);
                else
                    callback.accept(1, content);
            }
        });
    }
}
