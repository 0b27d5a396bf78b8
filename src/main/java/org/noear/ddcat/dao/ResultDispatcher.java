/*
 * Per-result callback for a multi-part download that shares one PagingState. pageIndex is the
 * expected count, pageSize counts successes and totalCount counts -2 results. A -2 reports state
 * 13. Any other result advances pageSize and reports state 1, or on the last result marks the
 * chapter downloaded and reports state 2.
 */
package org.noear.ddcat.dao;

import me.app.common.PagingState;
import me.app.common.TriCallback;

import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.ReadRecord;

final class ResultDispatcher implements TriCallback {
    private final PagingState counter;
    private final FlowHelper.ProgressListener callback;
    private final ChapterData task;
    private final ReadRecord item;

    ResultDispatcher(PagingState paginator, FlowHelper.ProgressListener listener, ChapterData task, ReadRecord item) {
        this.counter = paginator;
        this.callback = listener;
        this.task = task;
        this.item = item;
    }

    @Override
    public final void accept(Object o1, Object o2, Object o3) {
        // o1 must be a non-null Integer, because unboxing null throws NullPointerException.
        if ((int) o1 == -2 ) {
            counter.totalCount++;
            ThreadUtil.postDelayed2(10, new StateCode13Notifier(this.callback, this.task));
            return;
        }

        // After any -2, later results are ignored, so the chapter is never marked downloaded.
        // Example: with pageIndex 3, three successes bring pageSize to 3 and trigger markDowned.
        if (counter.totalCount <= 0) {
            counter.pageSize++;
            if (counter.pageIndex == counter.pageSize) {
                DownloadDao.markDowned(item.pageIndex, task.url);

                // A null listener still lets markDowned run; only the notification is skipped.
                if (this.callback != null) {
                    ThreadUtil.postDelayed2(10, new FinalStateNotifier(this.callback, this.task, counter));
                }
            } else {
                if (this.callback != null) {
                    ThreadUtil.postDelayed2(10, new StateCode1Notifier(this.callback, this.task, counter));
                }
            }
        }
    }
}
