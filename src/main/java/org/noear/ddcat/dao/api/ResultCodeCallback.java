/*
 * Delivers the reply's "rst" number to the callback when the code is 1, and null otherwise.
 */
package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

import noear.snacks.c_2;

final class ResultCodeCallback implements BiCallback{

    private final Callback<Integer> callback ;

    ResultCodeCallback(Callback<Integer> callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object code,Object data) {
        final Callback<Integer> callback = this.callback;
        final Integer code1 = (Integer) code;
        final c_2 data1 = (c_2) data;

        // Callers must check for null before unboxing: code 1 with rst 3 delivers 3, and code 0
        // delivers null.
        if (code1 == 1) {
            int result = data1.b("rst").c();
            callback.accept(result);
        } else {
            callback.accept(null);
        }
    }

}
