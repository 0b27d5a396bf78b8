/*
 * Turns a detail response into a BookSource. Only result 1 with a parsed body for which j() is
 * true yields one, with url set to the source url before loadFromJson. Every other case passes
 * null, so the callback runs exactly once per accept.
 */
package org.noear.ddcat.dao;

import me.app.common.BiCallback;
import me.app.common.Callback;

import noear.snacks.c_2;

import org.noear.ddcat.model.BookSource;

final class ItemResultCallback implements BiCallback {
    private final String sourceUrl;
    private final Callback callback;

    ItemResultCallback(String sourceUrl, Callback callback) {
        this.sourceUrl = sourceUrl;
        this.callback = callback;
    }

    @Override
    public final void accept(Object result, Object body) {
        String sourceUrl = this.sourceUrl;
        Callback callback = this.callback;

        if (((int) result) == 1) {
            c_2 j = c_2.c((String) body);
            if (j.j()) {
                BookSource detail = new BookSource();
                detail.url = sourceUrl;
                detail.loadFromJson(j);

                callback.accept(detail);
                return;
            }
        }

        callback.accept(null);
    }
}
