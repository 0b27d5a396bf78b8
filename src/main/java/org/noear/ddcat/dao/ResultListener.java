/*
 * Callback for a single-page content load. Status 1 with a non-empty SectionTabs marks the chapter
 * downloaded and reports state 2 with progress 1 of 1. Status 1 with no content, or any other
 * status, reports state 13. Every report is posted through ThreadUtil.postDelayed2 with 10.
 */
package org.noear.ddcat.dao;

import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.ReadRecord;
import org.noear.ddcat.navigation.SectionTabs;
import org.noear.sited.w;

final class ResultListener implements w {
    private final SectionTabs checker;
    private final FlowHelper.ProgressListener callback;
    private final ChapterData task;
    private final ReadRecord item;

    ResultListener(SectionTabs bookContentChecker, FlowHelper.ProgressListener listener, ChapterData task, ReadRecord item) {
        this.checker = bookContentChecker;
        this.callback = listener;
        this.task = task;
        this.item = item;
    }

    @Override
    public final void a(Integer num) {
        SectionTabs bookContentChecker = this.checker;
        FlowHelper.ProgressListener listener = this.callback;
        ChapterData task = this.task;
        ReadRecord item = this.item;
        if (num.intValue() == 1) {
            // An empty result counts as a failure even when the load returned 1, so nothing is
            // marked downloaded.
            if (bookContentChecker.getCount() == 0) {
                ThreadUtil.postDelayed2(10, new StateCode13Notifier2(listener, task));
                return;
            }

            DownloadDao.markDowned(item.pageIndex, task.url);

            ThreadUtil.postDelayed2(10, new StateCode2Notifier(listener, task));
            return;
        }

        ThreadUtil.postDelayed2(10, new StateCode13Notifier3(listener, task));
    }
}
