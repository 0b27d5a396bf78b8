/*
 * Reports result 2 with zero counts for a chapter under a given paging state. SyncManager's
 * book-list listener stores progress on 2 and moves to the next queued record once pageIndex
 * equals pageSize.
 */
package org.noear.ddcat.dao;

import me.app.common.Action;
import me.app.common.PagingState;

import org.noear.ddcat.model.ChapterData;

final class CompleteAction implements Action {
    private final FlowHelper.FlowListener listener;
    private final PagingState state;
    private final ChapterData item;

    CompleteAction(FlowHelper.FlowListener listener, PagingState state, ChapterData item) {
        this.listener = listener;
        this.state = state;
        this.item = item;
    }

    @Override
    public final void run() {
        listener.onStep(state, item, 2, 0, 0);
    }
}
