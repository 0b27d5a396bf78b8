/*
 * Callback for a chapter-list load that sets the expected total on the shared PagingState. Status
 * 1 stores the PageHistory chapter count in pageIndex. It then starts the sequence through
 * paginator.callback, or posts state 13 when the count is 0. Any other status posts state 13 only
 * while pageIndex is still 0.
 */
package org.noear.ddcat.dao;

import me.app.common.PagingState;

import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.navigation.PageHistory;
import org.noear.sited.w;

final class PageLoadCallback implements w {
    private final PagingState counter;
    private final PageHistory checker;
    private final FlowHelper.ProgressListener callback;
    private final ChapterData task;

    PageLoadCallback(PagingState paginator, PageHistory historyChecker, FlowHelper.ProgressListener listener, ChapterData task) {
        this.counter = paginator;
        this.checker = historyChecker;
        this.callback = listener;
        this.task = task;
    }

    @Override
    public final void a(Integer num) {
        PagingState paginator = this.counter;
        PageHistory historyChecker = this.checker;
        FlowHelper.ProgressListener listener = this.callback;
        ChapterData chapterData = this.task;
        // Example: status 1 with 12 chapters sets pageIndex to 12 and runs the callback. With 0
        // chapters it posts state 13 instead.
        if (num.intValue() == 1) {
            paginator.pageIndex = historyChecker.getChapterCount();
            if (paginator.pageIndex == 0) {
                ThreadUtil.postDelayed2(10, new StateCode13Notifier4(listener, chapterData));
            } else {
                paginator.callback.run();
            }
        }
        // Checked for every status other than 1, so one with pageIndex still 0 also reports
        // state 13.
        if (num.intValue() != 1 && paginator.pageIndex == 0) {
            ThreadUtil.postDelayed2(10, new StateCode13Notifier5(listener, chapterData));
        }
    }
}
