/*
 * Writes the user profile from a reply into the static Session fields when the code is 1, then
 * passes the code to the wrapped callback. Session is shared global state, so every reader sees
 * these values once this runs.
 */
package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

import noear.snacks.c_2;

import org.noear.ddcat.dao.Session;

public final class SessionCallback implements BiCallback {

    private final Callback callback;

    public SessionCallback(Callback superCallback) {
        this.callback = superCallback;
    }

    @Override
    public final void accept(Object code, Object data) {
        final Callback callback = this.callback;
        final Integer code1 = (Integer) code;
        final c_2 data1 = (c_2) data;

        if (code1 == 1) {
            // Every field is overwritten, replacing the previous user's values.
            Session.userId = data1.b("userID").d();
            Session.userName = data1.b("n").e();
            Session.avatar = data1.b("icon").e();
            Session.sex = data1.b("sex").c();
            Session.city = data1.b("c").e();
            Session.signature = data1.b("s").e();
            Session.level = data1.b("l").c();
            Session.vipLevel = data1.b("v").c();
            Session.liveDays = data1.b("days").c();
            Session.vipExpireTime = data1.b("vd").e();
            // Runs only after all fields are assigned, so whatever it stores reflects the whole
            // reply.
            Session.save();
        }

        // The code is forwarded after Session is updated, so the callback already sees the new
        // values.
        callback.accept(code1);
    }
}
