/*
 * On reply code 1, builds a BookRank for each list element and appends it to posts.items2, then
 * forwards the code to the callback for any result. No lastUpdated value is kept here, and
 * existing entries in items2 are never cleared. A code other than 1 leaves posts unchanged.
 */
package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

import noear.snacks.c_2;

import org.noear.ddcat.model.BookRank;
import org.noear.ddcat.model.BookRankList;

final class PostListCallback implements BiCallback{

    private final BookRankList posts;
    private final Callback callback;

    PostListCallback(BookRankList posts, Callback callback) {
        this.posts = posts;
        this.callback = callback;
    }

    @Override
    public final void accept(Object val,Object dataJ) {
        final BookRankList posts = this.posts;

        final Callback callback = this.callback;
        final Integer val1 = (Integer) val;
        final c_2 model = (c_2) dataJ;

        final int val11 = val1;
        if (val11 == 1) {
            for (c_2 mm : model.b("list")) {
                BookRank m = new BookRank();
                // Reply keys do not match field names: timestamp comes from "mid", score from
                // "lat" and ratio from "lng", so a change on either side must keep this mapping.
                m.timestamp = mm.b("mid").d();
                m.score = mm.b("lat").b();
                m.ratio = mm.b("lng").b();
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
                // Only 1 counts as enabled; every other value gives false.
                m.enabled = (mm.b("w").c() == 1);
                m.type = mm.b("dt").c();

                posts.items2.add(m);
            }
        }

        // Callers learn whether items were added only from this code.
        callback.accept(val1);
    }
}
