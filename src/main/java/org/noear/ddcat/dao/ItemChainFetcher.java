/*
 * One step of a walk over a list of DownedItem entries. A PagingState drives it, with pageSize as
 * the cursor and pageIndex as the end. Each run resolves the item's source name through
 * BookmarkDao and then the source through SourceRegistry. If both are found, it runs
 * FlowHelper.runStep on a ChapterData built from the item and continues through CounterNotifier.
 * An item with no name or no source is counted and goes straight to the callback. At the end, next
 * runs.
 */
package org.noear.ddcat.dao;

import java.util.List;

import me.app.common.Action;
import me.app.common.PagingState;

import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.DownedItem;

public final class ItemChainFetcher implements Action {
    private final PagingState counter;
    private final Action next;
    private final List items;

    public ItemChainFetcher(PagingState paginator, Action action, List list) {
        this.counter = paginator;
        this.next = action;
        this.items = list;
    }

    @Override
    public final void run() {
        PagingState paginator = this.counter;
        Action action = this.next;
        List list = this.items;
        if (paginator.pageSize == paginator.pageIndex) {
            action.run();
            return;
        }

        // On every path below, the cursor is advanced before the callback or step runs, so each
        // item is visited once.
        DownedItem item = (DownedItem) list.get(paginator.pageSize);
        String str = BookmarkDao.findSourceName(item.bookId);
        if (str == null) {
            paginator.pageSize++;
            paginator.callback.run();
            return;
        }

        SiteSource find = SourceRegistry.findSource(str);
        if (find == null) {
            paginator.pageSize++;
            paginator.callback.run();
            return;
        }

        ChapterData item2 = new ChapterData();
        // localPath receives the source name looked up above.
        item2.localPath = str;
        item2.url = item.url;
        paginator.pageSize++;

        FlowHelper.runStep(find, item.bookId, item2, new CounterNotifier(paginator));
    }
}
