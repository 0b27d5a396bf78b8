/*
 * Action that reports state 13 with zero counts. ResultListener posts it when the load returned 1
 * but produced no content.
 */
package org.noear.ddcat.dao;

import me.app.common.Action;

import org.noear.ddcat.model.ChapterData;

final class StateCode13Notifier2 implements Action {
    private final FlowHelper.ProgressListener callback;
    private final ChapterData task;

    StateCode13Notifier2(FlowHelper.ProgressListener listener, ChapterData task) {
        this.callback = listener;
        this.task = task;
    }

    @Override
    public final void run() {
        callback.onProgress(task, 13, 0, 0);
    }
}
