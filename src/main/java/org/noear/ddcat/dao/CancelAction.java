/*
 * Reports result 12 with zero counts for one chapter to a progress listener; ProgressCallback
 * treats 12 as a signal to resume its paging state.
 */
package org.noear.ddcat.dao;

import me.app.common.Action;

import org.noear.ddcat.model.ChapterData;

final class CancelAction implements Action {
    private final FlowHelper.ProgressListener listener;
    private final ChapterData item;

    CancelAction(FlowHelper.ProgressListener listener, ChapterData item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void run() {
        listener.onProgress(item, 12, 0, 0);
    }
}
