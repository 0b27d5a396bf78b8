/*
 * Takes one step of a chapter walk: it reads the chapter at state.pageSize from the book list,
 * using the reversed list when the record is pinned, and decides what to do with it. If the record
 * is already current, it posts NotifyTask with code 12 and does not move the cursor. Otherwise it
 * increments pageSize. It then either syncs the chapter through FlowHelper.syncChapter, or skips
 * it by running state.callback, after posting CompleteAction when a notifier exists.
 */
package org.noear.ddcat.dao;

import android.text.TextUtils;

import me.app.common.Action;
import me.app.common.PagingState;

import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.ReadRecord;
import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.navigation.BookListLoader;

final class ChapterNavigateTask implements Action {
    private final PagingState state;
    private final BookListLoader chapters;
    private final ReadRecord settings;
    private final FlowHelper.CurrentChecker loader;
    private final FlowHelper.FlowListener notifier;
    private final SiteSource repository;

    ChapterNavigateTask(PagingState state, BookListLoader chapters, ReadRecord settings, FlowHelper.CurrentChecker loader, FlowHelper.FlowListener notifier, SiteSource repository) {
        this.state = state;
        this.chapters = chapters;
        this.settings = settings;
        this.loader = loader;
        this.notifier = notifier;
        this.repository = repository;
    }

    @Override
    public final void run() {
        PagingState state = this.state;
        BookListLoader chapters = this.chapters;
        ReadRecord settings = this.settings;
        FlowHelper.CurrentChecker loader = this.loader;
        FlowHelper.FlowListener notifier = this.notifier;
        SiteSource repository = this.repository;
        if (state.pageSize != state.pageIndex) {
            int it = state.pageSize;
            // Must be non-null whenever the index is in range, because it is unboxed to choose the
            // list.
            Boolean isReversed = settings.pinned;
            ChapterData page;
            // Pick the chapter at the current position from the list matching the record's order
            if (it < chapters.size2() && it >= 0) {
                if (isReversed) {
                    page = chapters.reversedItems.get(it);
                } else {
                    page = chapters.items.get(it);
                }
            } else {
                // An index out of range, for example pageSize 10 with size2() equal to 10, gives
                // no chapter, so the task does nothing and pageSize stays unchanged.
                page = null;
            }

            if (page != null) {
                // When the record is current, pageSize is not advanced, so running the task again
                // picks the same position.
                if (loader.isCurrent(settings)) {
                    ThreadUtil.postDelayed2(10, new NotifyTask(notifier, state, page));
                } else {
                    // The cursor moves before either branch continues, so pageSize 3 becomes 4
                    // whether the chapter is synced or skipped.
                    state.pageSize++;
                    // A chapter with an empty URL has nothing to fetch; it is skipped without any
                    // notifier call.
                    if (TextUtils.isEmpty(page.url)) {
                        state.callback.run();
                    } else if (!DownloadDao.isDowned(chapters.config, page.url) && page.getFile(repository).getType() <= 2) {
                        FlowHelper.syncChapter(repository, settings, page, new ProgressCallback(notifier, state), loader);
                    } else {
                        // Chapters that are already downloaded, or whose type is above 2, are
                        // skipped; the notifier is optional on this path.
                        if (notifier != null) {
                            ThreadUtil.postDelayed2(10, new CompleteAction(notifier, state, page));
                        }
                        state.callback.run();
                    }
                }
            }
        }
    }
}
