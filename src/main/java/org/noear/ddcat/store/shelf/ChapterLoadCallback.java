/*
 * Runs once a book's list has loaded. It marks the book hidden when the loader holds more entries
 * than the saved last-read index, moves such a book to the front of the shared list and counts it.
 * It then posts the finish callback with the paging state to the main thread and runs the state's
 * own callback to go on.
 */
package org.noear.ddcat.store.shelf;

import java.util.List;

import me.app.common.Callback;
import me.app.common.PagingState;

import org.noear.ddcat.model.BookInfo;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.navigation.BookListLoader;
import org.noear.sited.w;

/**
 * 章节载载完成回调
 * */
final class ChapterLoadCallback implements w {
    private final BookInfo info;
    private final BookListLoader holder;
    private final List items;
    private final PagingState state;
    private final Callback finishCallback;

    ChapterLoadCallback(BookInfo info, BookListLoader holder, List items, PagingState state, Callback finishCallback) {
        this.info = info;
        this.holder = holder;
        this.items = items;
        this.state = state;
        this.finishCallback = finishCallback;
    }

    @Override
    public final void a(Integer state) {
        BookInfo info = this.info;
        BookListLoader holder = this.holder;
        List items = this.items;
        PagingState state0 = this.state;
        Callback finishCallback = this.finishCallback;

        int itemCount = holder.size2();

        if (info.lastReadIndex < 0) {
            // A negative index means it has not yet been read from storage, so it is loaded once
            // by book name.
            info.lastReadIndex = BookmarkDao.getLastReadIndex(info.name);
        }

        info.hidden = itemCount > info.lastReadIndex;

        //更新排序
        if (info.hidden) {
            // Removing before inserting keeps one copy; for a book at index k, entries after k
            // keep their indexes, so a cursor already past k stays valid.
            items.remove(info);
            items.add(0, info);

            //再激活
            state0.totalCount++;
            BookmarkDao.saveReadState(info.name, 1);
        }

         ThreadUtil.postToMain(() -> finishCallback.accept(state0));
        state0.callback.run();
    }
}
