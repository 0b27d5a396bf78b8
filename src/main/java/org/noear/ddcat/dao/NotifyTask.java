/*
 * A posted action that reports code 12 for a chapter to the FlowListener, with both trailing
 * arguments 0; ChapterNavigateTask posts it when the reading record is already current.
 */
package org.noear.ddcat.dao;

import me.app.common.Action;
import me.app.common.PagingState;

import org.noear.ddcat.model.ChapterData;

final class NotifyTask implements Action {
    private final FlowHelper.FlowListener notifier;
    private final PagingState state;
    private final ChapterData page;

    NotifyTask(FlowHelper.FlowListener notifier, PagingState state, ChapterData page) {
        this.notifier = notifier;
        this.state = state;
        this.page = page;
    }

    @Override
    public final void run() {
        notifier.onStep(state, page, 12, 0, 0);
    }
}
