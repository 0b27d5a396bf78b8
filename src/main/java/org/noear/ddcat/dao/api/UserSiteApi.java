package org.noear.ddcat.dao.api;

import java.util.List;

import me.app.common.BiCallback;
import me.app.common.Callback;
import noear.snacks.c_2;

import org.noear.ddcat.dao.Session;

/**
 * The account's plugins in the cloud: upload plugin texts, list their urls, fetch one's text.
 * Code 96 = the account has no right to sync.
 */
public final class UserSiteApi {
    private static c_2 user() {
        c_2 args = new c_2();
        args.a("userID", Session.userId);
        return args;
    }

    /** starts an upload round (C.S.0) */
    public static void beginUpload() {
        ApiRequest.postCommand("C.S.0", user(), NoOpCallback.getInstance());
    }

    /** stores one plugin text (C.S.3): cb gets the code */
    public static void uploadSite(String pluginText, Callback<Integer> cb) {
        c_2 args = user();
        args.a("txt", pluginText);
        ApiRequest.postCommand("C.S.3", args, new NullableCallback(cb));
    }

    /** ends an upload round (C.S.9): cb gets the code */
    public static void endUpload(Callback cb) {
        ApiRequest.postCommand("C.S.9", user(), new NullableCallback(cb));
    }

    /** adds the urls of the account's plugins to out (C.S.1): cb gets the code */
    public static void fetchSiteUrls(List<String> out, Callback<Integer> cb) {
        ApiRequest.postCommand("C.S.1", user(), (code, data) -> {
            if (code == 1) {
                for (c_2 m : data.b("list")) {
                    out.add(m.b("url").e());
                }
            }
            cb.accept(code);
        });
    }

    /** the text of the account's plugin at url (C.S.2): cb gets (code == 1, text) */
    public static void checkSite(String url, BiCallback<Boolean, String> cb) {
        c_2 args = user();
        args.a("url", url);
        ApiRequest.postCommand("C.S.2", args, (code, data) -> cb.accept(code == 1, code == 1 ? data.b("txt").e() : null));
    }
}
