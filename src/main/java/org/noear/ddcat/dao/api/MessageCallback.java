/*
 * Passes the reply's "msgTxt" text to the wrapped callback when the code is 1, and null for any
 * other code.
 */
package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

import noear.snacks.c_2;

final class MessageCallback implements BiCallback{

    private final Callback<String> callback ;

    MessageCallback(Callback<String> callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object code,Object data) {
        final Callback<String> callback = this.callback;
        final Integer code1 = (Integer) code;
        final c_2 data1 = (c_2) data;

        // Comparing the Integer with 1 unboxes it, so a null code throws NullPointerException.
        if (code1 == 1) {
            String text = data1.b("msgTxt").e();
            callback.accept(text);
        } else {
            callback.accept(null);
        }
    }
}
