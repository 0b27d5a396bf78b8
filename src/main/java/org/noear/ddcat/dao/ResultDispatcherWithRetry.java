/*
 * Per-result callback like ResultDispatcher but without failure counting. A -2 reports state 13
 * and stops there. Any other result advances pageSize and reports state 1; once pageSize equals
 * pageIndex it instead marks the chapter downloaded and reports state 2. Every result that is not
 * -2 then posts CounterCompleteNotifier to run the next step.
 */
package org.noear.ddcat.dao;

import me.app.common.PagingState;
import me.app.common.TriCallback;

import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.ReadRecord;

final class ResultDispatcherWithRetry implements TriCallback {
    private final FlowHelper.ProgressListener callback;
    private final ChapterData task;
    private final PagingState counter;
    private final ReadRecord item;

    ResultDispatcherWithRetry(FlowHelper.ProgressListener listener, ChapterData task, PagingState paginator, ReadRecord item) {
        this.callback = listener;
        this.task = task;
        this.counter = paginator;
        this.item = item;
    }

    @Override
    public final void accept(Object o1, Object o2, Object o3) {
        // A -2 neither counts nor runs the callback, so nothing here moves the sequence on after
        // it.
        if ((int) o1 == -2) {
            ThreadUtil.postDelayed2(10, new StateCode13RetryNotifier(this.callback, this.task));
            return;
        }

        counter.pageSize++;
        if (counter.pageIndex == counter.pageSize) {
            DownloadDao.markDowned(item.pageIndex, task.url);

            if (this.callback != null) {
                ThreadUtil.postDelayed2(10, new FinalStateNotifier2(this.callback, this.task, counter));
            }
        } else {
            if (this.callback != null) {
                ThreadUtil.postDelayed2(10, new StateCode1RetryNotifier(this.callback, this.task, counter));
            }
        }
        // This is posted even after the final result, so paginator.callback runs once more after
        // completion.
        ThreadUtil.postDelayed2(10, new CounterCompleteNotifier(counter));
    }
}
