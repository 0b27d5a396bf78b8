/*
 * One step of a sequential walk over the chapters of a BookListLoader. A shared PagingState drives
 * it, with pageSize as the cursor and pageIndex as the end. Each run handles the item at the
 * cursor and advances the cursor. It then runs paginator.callback either directly or after
 * FlowHelper.runStep finishes through CounterNotifier2. When the cursor reaches the end, next runs
 * instead.
 */
package org.noear.ddcat.dao;

import android.text.TextUtils;

import me.app.common.Action;
import me.app.common.PagingState;

import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.navigation.BookListLoader;

final class ChainedFetchStep implements Action {
    private final BookListLoader checker;
    private final PagingState counter;
    private final Action next;
    private final SiteSource item;

    ChainedFetchStep(PagingState paginator, Action action, BookListLoader bookListChecker, SiteSource siteSource) {
        this.counter = paginator;
        this.next = action;
        this.checker = bookListChecker;
        this.item = siteSource;
    }

    @Override
    public final void run() {
        PagingState paginator = this.counter;
        Action action = this.next;
        BookListLoader bookListChecker = this.checker;
        SiteSource siteSource = this.item;
        if (paginator.pageSize == paginator.pageIndex) {
            action.run();
            return;
        }
        ChapterData itemAt = bookListChecker.itemAt(paginator.pageSize);
        // A null item leaves the cursor unchanged and runs nothing, so the walk stops there.
        if (itemAt != null) {
            paginator.pageSize++;
            // Only chapters that have a url and that DownloadDao reports as downloaded get the
            // step. Other chapters are counted and passed over.
            if (!TextUtils.isEmpty(itemAt.url) && DownloadDao.isDowned(bookListChecker.config, itemAt.url)) {
                FlowHelper.runStep(siteSource, bookListChecker.config.getId(), itemAt, new CounterNotifier2(paginator));
            } else {
                paginator.callback.run();
            }
        }
    }
}
