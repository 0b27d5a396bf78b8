/*
 * Builds argument objects for four server commands and posts each through ApiRequest.postCommand,
 * handing the reply to a callback object that wraps the caller's callback. register and
 * queryTopics take every value from their parameters. checkLogin and report read the user id from
 * the shared static Session and send nothing while it is 0.
 */
package org.noear.ddcat.dao.api;

import me.app.common.Callback;

import noear.snacks.c_2;

import org.noear.ddcat.addin.AddinInfo;
import org.noear.ddcat.store.shelf.ShelfStore;
import org.noear.ddcat.dao.Session;

public final class ApiCalls {
    //注册
    public static void register(
            long userID,
            int days,
            String m, String p, String n,
            Callback<Integer> callback) {

        c_2 args = new c_2();
        args.a("userID", userID);
        args.a("days", days);
        args.a("m", m);
        args.a("p", p);
        args.a("n", n);
        // The cast gives the null a String type, so the call resolves to a single overload of a.
        args.a("icon", (String)null);

        // On reply code 1, SessionCallback copies the returned profile into Session and saves it
        // before passing the code on.
        ApiRequest.postCommand("U.0.1", args,
                new SessionCallback(callback));
    }

    //读取会话
    public static void queryTopics(
            long userID,
            long guestID,
            AddinInfo plugin,
            Callback<Boolean> callback) {

        c_2 args = new c_2();
        args.a("userID", userID);
        args.a("guestID", guestID);
        args.a("t", ReportApi.nowMillis());
        args.a("min", plugin.lastUpdated);
        args.a("fav", 1);

        // The "i" argument is sent only for plugins whose author is null.
        if (plugin.author == null) {
            args.a("i", 1);
        }

        ApiRequest.postCommand("L.U.1", args,
                new FeedLoadCallback(plugin, callback));
    }

    //检测登录
    public static void checkLogin(Callback<Boolean> callback) {
        // The caller gets false at once, with no request, when no user id is set or
        // Session.pending is above 0.
        if (Session.userId == 0 || Session.pending > 0) {
            callback.accept(false);
            return;
        }


        c_2 args = new c_2();
        args.a("userID", Session.userId);

        ApiRequest.postCommand("U.0.4", args, new LoginCallback(callback));
    }

    //汇报数据
    public static void report(ShelfStore store, Callback<Boolean> callback) {

        // With user id 0 this returns without posting and without ever invoking the callback.
        if (Session.userId == 0) {
            return;
        }

        c_2 args = new c_2();
        args.a("userID", Session.userId);
        args.a("t", ReportApi.nowMillis());

        ApiRequest.postCommand("L.U.3", args,
                new ItemListCallback(store, callback));
    }
}
