package org.noear.ddcat.dao;

import me.app.common.Action;

import org.noear.ddcat.model.ChapterData;

/**
 * Reports state 2 with fixed counts 1 and 1 for a single-chapter result.
 */
final class StateCode2Notifier implements Action {
    private final ChapterLoader.Listener callback;
    private final ChapterData task;

    StateCode2Notifier(ChapterLoader.Listener listener, ChapterData task) {
        this.callback = listener;
        this.task = task;
    }

    @Override
    public final void run() {
        callback.onProgress(task, 2, 1, 1);
    }
}
