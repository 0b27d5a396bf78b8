package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

import noear.snacks.c_2;

import org.noear.ddcat.model.BookInfo;
import org.noear.ddcat.store.shelf.ShelfStore;

/**
 * The reply of the account's favourites: code 1 puts one book per list entry into store and gives
 * true; any other code gives false.
 */
final class ItemListCallback implements BiCallback {
    private final ShelfStore store;
    private final Callback<Boolean> callback;

    ItemListCallback(ShelfStore store, Callback<Boolean> callback) {
        this.store = store;
        this.callback = callback;
    }

    @Override
    public final void accept(Object code, Object data) {
        if ((Integer) code != 1) {
            callback.accept(false);
            return;
        }

        for (c_2 mm : ((c_2) data).b("list")) {
            BookInfo b = new BookInfo();
            b.url = mm.b("url").e();
            b.title = mm.b("name").e();
            b.name = b.title;
            b.author = mm.b("a").e();
            b.logo = mm.b("l").e();
            b.type = mm.b("dt").c();
            store.items.add(b);
        }

        callback.accept(true);
    }
}
