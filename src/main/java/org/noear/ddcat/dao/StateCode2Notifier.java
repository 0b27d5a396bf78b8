/*
 * Action that reports state 2 with counts 1 and 1. ResultListener posts this one-part completion
 * after marking the chapter downloaded.
 */
package org.noear.ddcat.dao;

import me.app.common.Action;

import org.noear.ddcat.model.ChapterData;

final class StateCode2Notifier implements Action {
    private final FlowHelper.ProgressListener callback;
    private final ChapterData task;

    StateCode2Notifier(FlowHelper.ProgressListener listener, ChapterData task) {
        this.callback = listener;
        this.task = task;
    }

    @Override
    public final void run() {
        callback.onProgress(task, 2, 1, 1);
    }
}
