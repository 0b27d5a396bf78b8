package org.noear.ddcat.dao.api;

import me.app.common.Callback;
import noear.snacks.c_2;

import org.noear.ddcat.dao.Session;

/**
 * Social commands of the account server.
 */
public final class SocialApi {
    /** U.0.5: redeems another user's invitation code; the callback gets rst (0 saved, 1-3 refused) or null. */
    public static void redeemCode(String code, Callback<Integer> callback) {
        c_2 args = new c_2().a("userID", Session.userId).a("code", code);
        ApiRequest.postCommand("U.0.5", args, new ResultCodeCallback(callback));
    }
}
