/*
 * Counts finished searches: each call to a raises pageSize on the PagingState shared by one
 * searchSources run, then passes the status and that state to the caller's callback.
 */
package org.noear.ddcat.dao;

import me.app.common.BiCallback;
import me.app.common.PagingState;

import org.noear.sited.w;

final class CountingSearchCallback implements w {
    private final PagingState progress;
    private final BiCallback callback;

    CountingSearchCallback(PagingState progress, BiCallback callback) {
        this.progress = progress;
        this.callback = callback;
    }

    @Override
    public final void a(Integer msg) {
        PagingState counter = progress;
        BiCallback callback = this.callback;


        counter.pageSize++;
        callback.accept(msg, counter);
    }
}
