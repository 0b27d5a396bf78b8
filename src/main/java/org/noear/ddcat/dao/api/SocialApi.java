package org.noear.ddcat.dao.api;

import me.app.common.Callback;
import noear.snacks.c_2;

import org.noear.ddcat.dao.Session;

/**
 * Social commands of the account API (command names proposed in the README).
 */
public final class SocialApi {
    /** Follows (unfollow false) or unfollows a user; callback, when given, gets the reply code. */
    public static void setFollow(long user, boolean unfollow, Callback<Integer> callback) {
        c_2 args = new c_2();
        args.a("userID", Session.userId);
        args.a("toID", user);
        args.a("un", unfollow ? 1 : 0);

        ApiRequest.postCommand("S.F.3", args, new NullableForwardCallback(callback));
    }

    /** Sends a text (an @ message) to a user; callback, when given, gets the reply code. */
    public static void sendMessage(long toUser, String text, Callback<Integer> callback) {
        c_2 args = new c_2();
        args.a("userID", Session.userId);
        args.a("toID", toUser);
        args.a("txt", text);

        ApiRequest.postCommand("M.0.1", args, new NullableCallback(callback));
    }
}
