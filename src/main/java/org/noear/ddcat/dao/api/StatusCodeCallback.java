/*
 * Passes the "rst" number to the callback for reply code 1 and null for any other code.
 */
package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

import noear.snacks.c_2;

final class StatusCodeCallback implements BiCallback{
    private final Callback<Integer> callback;

    StatusCodeCallback(Callback<Integer> callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object code,Object data) {
        final Callback<Integer> callback = this.callback;
        final Integer code1 = (Integer) code;
        final c_2 data1 = (c_2) data;

        // A null code throws NullPointerException here; a code of 2 delivers null even if the data
        // holds "rst".
        if (code1 == 1) {
            int result = data1.b("rst").c();
            callback.accept(result);
        } else {
            callback.accept(null);
        }
    }
}
