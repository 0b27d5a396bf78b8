package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

import noear.snacks.c_2;

import org.noear.ddcat.addin.AddinInfo;
import org.noear.ddcat.model.BookDetail;

/**
 * The reply of a user's page: on the first page the header (name, avatar, VIP, level, followed,
 * pending @ text) goes into page, and each page's items are appended to it.
 */
final class FeedLoadCallback implements BiCallback {
    private final AddinInfo page;
    private final Callback<Boolean> callback;

    FeedLoadCallback(AddinInfo page, Callback<Boolean> callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public final void accept(Object code, Object data) {
        final c_2 data1 = (c_2) data;

        if ((Integer) code != 1) {
            callback.accept(false);
            return;
        }

        // The header came because author was null when asking; author then stops asking again.
        if (page.author == null) {
            page.title = data1.b("n").e();
            page.url = data1.b("icon").e();
            page.level = data1.b("v").c();
            page.versionCode = data1.b("l").c();
            page.flags = data1.b("f").c();
            page.iconUrl = data1.b("msgTxt").e();
            page.author = "";
        }

        page.lastUpdated = data1.b("min").d();
        for (c_2 mm : data1.b("list")) {
            BookDetail m = new BookDetail();
            m.url = mm.b("url").e();
            m.name = mm.b("name").e();
            m.author = mm.b("a").e();
            m.logo = mm.b("l").e();
            m.summary = mm.b("s").e();
            m.lastTime = mm.b("lt").e();
            m.note = mm.b("n").e();
            m.city = mm.b("ct").e();
            m.level = mm.b("p").c();
            m.key = mm.b("c").e();
            m.enabled = (mm.b("w").c() == 1);
            m.type = mm.b("dt").c();
            page.items.add(m);
        }

        callback.accept(true);
    }
}
