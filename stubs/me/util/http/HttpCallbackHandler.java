// Stand-in for `me.util.http.HttpCallbackHandler` of an outside utility library that no registry
// serves: an android-async-http text handler that reports (1, body), (-1, null) for no body and
// (-2, null) for a failed request.
package me.util.http;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import me.app.common.BiCallback;

public class HttpCallbackHandler extends TextHttpResponseHandler {
    private final BiCallback<Integer, String> callback;

    public HttpCallbackHandler(BiCallback<Integer, String> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        if (body == null) {
            callback.accept(-1, null);
        } else {
            callback.accept(1, body);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        callback.accept(-2, null);
    }
}
