/*
 * Action that reports state 2 to the listener with the counter's pageIndex and pageSize.
 * ResultDispatcher posts it once pageSize reaches pageIndex. The counts are read when the action
 * runs, not when it is created.
 */
package org.noear.ddcat.dao;

import me.app.common.Action;
import me.app.common.PagingState;

import org.noear.ddcat.model.ChapterData;

final class FinalStateNotifier implements Action {
    private final FlowHelper.ProgressListener callback;
    private final ChapterData task;
    private final PagingState counter;

    FinalStateNotifier(FlowHelper.ProgressListener listener, ChapterData task, PagingState paginator) {
        this.callback = listener;
        this.task = task;
        this.counter = paginator;
    }

    @Override
    public final void run() {
        FlowHelper.ProgressListener listener = this.callback;
        ChapterData task = this.task;
        int i = this.counter.pageIndex;
        int i2 = this.counter.pageSize;
        listener.onProgress(task, 2, i, i2);
    }
}
