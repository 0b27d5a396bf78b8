/*
 * Adapts a progress listener to a flow listener. Each event is posted, after a delay of 10, to the
 * flow listener with the same paging state; this is skipped when that listener is null. Results 2,
 * 12 and 13 also post a ResumeAction that runs the state's callback so paging continues.
 */
package org.noear.ddcat.dao;

import me.app.common.PagingState;

import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.model.ChapterData;

final class ProgressCallback implements FlowHelper.ProgressListener {
    private final FlowHelper.FlowListener listener;
    private final PagingState state;

    ProgressCallback(FlowHelper.FlowListener listener, PagingState state) {
        this.listener = listener;
        this.state = state;
    }

    @Override
    public final void onProgress(ChapterData data, Integer result, Integer cntAll, Integer cntDownloaded) {
        FlowHelper.FlowListener listener = this.listener;
        PagingState state = this.state;

        if (listener != null) {
            ThreadUtil.postDelayed2(10, () -> listener.onStep(state, data, result, cntAll, cntDownloaded));
        }

        if (result == 2 || result == 12 || result == 13) {
            ThreadUtil.postDelayed2(10, new ResumeAction(state));
        }
    }
}
