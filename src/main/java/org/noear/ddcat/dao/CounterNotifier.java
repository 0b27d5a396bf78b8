/*
 * Action that runs the PagingState callback. ItemChainFetcher hands it to FlowHelper.runStep so
 * the walk continues after each item.
 */
package org.noear.ddcat.dao;

import me.app.common.Action;
import me.app.common.PagingState;

final class CounterNotifier implements Action {
    private final PagingState counter;

    CounterNotifier(PagingState paginator) {
        this.counter = paginator;
    }

    @Override
    public final void run() {
        counter.callback.run();
    }
}
