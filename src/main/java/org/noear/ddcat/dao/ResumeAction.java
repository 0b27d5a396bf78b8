/*
 * Runs whatever callback the paging state holds when this action runs, not the one it held when
 * the action was made.
 */
package org.noear.ddcat.dao;

import me.app.common.Action;
import me.app.common.PagingState;

final class ResumeAction implements Action {
    private final PagingState state;

    ResumeAction(PagingState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        state.callback.run();
    }
}
