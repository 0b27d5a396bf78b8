/*
 * On reply code 1, stores the reply's "min" value in pageTarget.lastUpdated and appends one
 * BookDetail per list element to pageTarget.items. The code is forwarded in every case. Because
 * items are appended and never cleared here, repeated replies accumulate in the same store.
 */
package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

import noear.snacks.c_2;

import org.noear.ddcat.model.BookDetail;
import org.noear.ddcat.store.ItemStore;

final class PagedPostAltCallback implements BiCallback{
    private final ItemStore pageTarget;
    private final Callback callback;

    PagedPostAltCallback(ItemStore pageTarget, Callback callback) {
        this.pageTarget = pageTarget;
        this.callback = callback;
    }

    @Override
    public final void accept(Object val,Object dataJ) {
        final ItemStore pageTarget = this.pageTarget;
        final Callback callback = this.callback;
        final Integer val1 = (Integer) val;
        final c_2 dataJ1 = (c_2) dataJ;

        // Unboxing a null code here throws NullPointerException before anything is changed.
        final int val11 = val1;
        if (val11 == 1) {
            // lastUpdated is overwritten before the list is read, so a reply with an empty list
            // still moves it.
            pageTarget.lastUpdated = dataJ1.b("min").d();

            for (c_2 mm : dataJ1.b("list")) {
                BookDetail m = new BookDetail();
                m.url = mm.b("url").e();
                m.name = mm.b("name").e();
                m.author = mm.b("a").e();
                m.logo = mm.b("l").e();
                m.summary = mm.b("s").e();
                m.note = mm.b("n").e();
                m.lastTime = mm.b("lt").e();
                m.city = mm.b("ct").e();
                m.level = mm.b("p").c();
                m.key = mm.b("c").e();
                // Only a value of exactly 1 enables the item; 0, 2 or any other value leaves
                // enabled false.
                m.enabled = (mm.b("w").c() == 1);
                m.type = mm.b("dt").c();

                pageTarget.items.add(m);
            }
        }

        // Reached for every code; for codes other than 1 the store is left untouched and the
        // caller receives just the code.
        callback.accept(val1);
    }

}
