package org.noear.ddcat.dao.api;

import me.app.common.Callback;
import noear.snacks.c_2;

import org.noear.ddcat.dao.Session;

/**
 * Messages between users through the command API.
 */
public final class SocialApi {
    /** sends text to a user (M.0.1); cb (nullable) gets the code */
    public static void sendMessage(long toUser, String text, Callback<Integer> cb) {
        c_2 args = new c_2();
        args.a("userID", Session.userId);
        args.a("toID", toUser);
        args.a("txt", text);
        ApiRequest.postCommand("M.0.1", args, new NullableCallback(cb));
    }
}
