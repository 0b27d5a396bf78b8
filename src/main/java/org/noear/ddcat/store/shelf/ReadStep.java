/*
 * Checks the shelf one book per call: state.pageSize is the cursor into items and state.pageIndex
 * is the end. Each call either starts a load through the book's matching installed source, passing
 * a ChapterLoadCallback that later runs state.callback, or runs state.callback at once. When the
 * cursor reaches the end, it posts the finish callback to the main thread.
 */
package org.noear.ddcat.store.shelf;

import java.util.List;

import me.app.common.Action;
import me.app.common.Callback;
import me.app.common.PagingState;

import org.noear.ddcat.model.BookInfo;
import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.navigation.BookListLoader;

/**
 * 逐本检查书籍更新
 * */
public final class ReadStep implements Action {
    private final List items;
    private final ReadingQueue queue;
    private final PagingState state;
    private final Callback finishCallback;

    public ReadStep(ReadingQueue queue, PagingState state, Callback finishCallback, List items) {
        this.queue = queue;
        this.state = state;
        this.finishCallback = finishCallback;
        this.items = items;
    }


    @Override
    public final void run() {
        PagingState state = this.state;
        Callback finishCallback = this.finishCallback;

        // For example, pageSize 0 and pageIndex 3 visit items 0, 1 and 2, and the fourth call
        // finishes; pageIndex must not exceed items.size().
        if (state.pageSize == state.pageIndex) {
             ThreadUtil.postToMain(() -> finishCallback.accept(state));
        } else {
            BookInfo item = (BookInfo) items.get(state.pageSize);
            state.pageSize++;

            // Hidden books and types above 3 are skipped. Installed sources are listed once and
            // cached on the queue for later calls.
            if(!item.hidden && item.type <= 3) {
                //订阅更新操作
                String bookName=item.name;
                if (queue.sources == null) {
                    queue.sources = AddinDao.listInstalled(true);
                }

                BookSource source = null;
                // The first source whose filter accepts the book name wins.
                for (BookSource s : queue.sources) {
                    if (!s.matchesFilter(bookName)) {
                        continue;
                    }
                    source = s;
                    break;
                }

                // A source whose updatedAt is not positive is used only when search is enabled;
                // without a registered site the book is skipped.
                if (source != null && (source.updatedAt > 0 || AppSettings.isSearchEnabled())) {
                    SiteSource site = SourceRegistry.findSource(source.url);
                    if (site != null) {
                        org.noear.ddcat.dao.hub.BookInfo bookNode = site.getBookInfo(item.name);
                        BookListLoader holder = new BookListLoader(site, item);

                        site.load(holder, true, item.name, bookNode, new ChapterLoadCallback(item, holder, items, state, finishCallback));
                        return;
                    }
                }
            }

            state.callback.run();
        }
    }
}
