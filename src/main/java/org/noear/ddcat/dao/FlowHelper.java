/*
 * Routes chapter work by a status number read from the list loader or the item's file info.
 * syncFlow and runStep treat 1 as starting a load and 2 as deleting stored downloads and cache
 * before completing at once. syncChapter loads pages for 1 and sections for 2, and clearChapters
 * wipes a whole book. Paged loads are driven by a PagingState whose callback is run to continue,
 * and SyncManager reuses the task factories here.
 */
package org.noear.ddcat.dao;

import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.dao.hub.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.navigation.BookListLoader;
import org.noear.ddcat.navigation.ChapterLoader;
import org.noear.ddcat.navigation.PageHistory;
import org.noear.ddcat.navigation.SectionTabs;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.ChapterRef;
import org.noear.ddcat.model.ReadRecord;

import me.app.common.Action;
import me.app.common.PagingState;

//章节流处理
public final class FlowHelper {
    /**
     * Status 1 pages through the list with ChainedFetchStep. Status 2 deletes each item's stored
     * data and cache, then runs complete once. Any other status never runs complete.
     */
    public static void syncFlow(SiteSource chapSource, BookListLoader listNav, final Action complete) {
        int key_skip_complete = 1;
        int key_finish = 2;

        // countAll picks the branch; the two checks cannot both match, so at most one path runs.
        int status = listNav.countAll();
        if (status == key_skip_complete) {
            PagingState state = new PagingState();

            state.pageSize = 0;
            // Paging resumes after the listNav.size2() entries already present, with pageSize 0,
            // for ChainedFetchStep to work from.
            state.pageIndex = listNav.size2();

            Action callback = new ChainedFetchStep(state, complete, listNav, chapSource);

            // Stored on the state before the first run so anything holding the state, such as
            // ResumeAction, re-enters the same step.
            state.callback = callback;
            state.callback.run();
        }

        if (status == key_finish) {
            for (ChapterData item : listNav.getItems()) {
                // Stored downloads are keyed by the list config id plus each item url; complete
                // runs once after the whole list is cleared.
                DownloadDao.deleteDowned(listNav.config.getId(), item.url);
                SiteSource.clearCache(item.url);
            }
            complete.run();
        }
    }


    public static void runStep(SiteSource host, int listId, ChapterData item, Action complete) {
        BookInfo chapInfo = item.getFile(host);

        int key_skip_complete = 1;
        int key_finish = 2;
        int key_error = 3;

        if (chapInfo.getType() == key_skip_complete) {
            PageHistory nav = new PageHistory();
            nav.current = item;

            // The load fills a fresh history; completion comes from FinishCallback, which cleans
            // up with listId as the key, not from this method.
            host.load(nav, false, item.url, item.getFile(host), new FinishCallback(nav, listId, item, host, complete));
        }

        if (chapInfo.getType() == key_finish) {
            DownloadDao.deleteDowned(listId, item.url);

            SiteSource.clearCache(item.url);

            complete.run();
        }

        // Type 3 completes without touching stored data; for any type other than 1, 2 or 3,
        // complete is never run.
        if (chapInfo.getType() == key_error) {
            complete.run();
        }
    }

    public static void clearChapters(ChapterLoader nav, Action complete) {
        // Removes the stored download for the config id and bookId, clears its cache, evicts the
        // image for every chapter title, then runs complete before returning.
        DownloadDao.deleteDowned(nav.config.getId(), nav.bookId);

        SiteSource.clearCache(nav.bookId);

        for (ChapterRef ref : nav.chapters) {
            ImageLoader.evict(ref.title);
        }
        complete.run();
    }

    public static void syncChapter(SiteSource host, ReadRecord record, ChapterData item, ProgressListener callback, CurrentChecker checker) {
        BookInfo chapInfo = item.getFile(host);

        int key_go_next = 1;
        int key_finish = 2;

        // For type 1 the state carries the paging task chosen below and is handed to
        // PageLoadCallback together with the history, listener and item.
        if (chapInfo.getType() == key_go_next) {
            PagingState state = new PagingState();
            PageHistory nav = new PageHistory();

            nav.current = item;

            state.pageSize = 0;
            // Batch mode builds a BatchLoadTask, otherwise a ChapterLoadTask; both get the same
            // state, record, history, listener and checker.
            if (AppSettings.isBatchMode()) {
                state.callback = newAsyncTask(state, record, host, nav, item, callback, checker);
            } else {
                state.callback = newSyncTask(state, record, host, nav, item, callback, checker);
            }

            // Progress 0 with zero counts is reported before the load starts, so the listener
            // hears about the chapter first.
            callback.onProgress(item, 0, 0, 0);

            host.load(nav, false, item.url, chapInfo, new PageLoadCallback(state, nav, callback, item));
        }

        // Type 2 loads into SectionTabs and reports through ResultListener with the record; other
        // types do nothing and report no progress.
        if (chapInfo.getType() == key_finish) {
            SectionTabs sectionNav = new SectionTabs(item);

            callback.onProgress(item, 0, 0, 0);

            host.load(sectionNav, false, item.url, chapInfo, new ResultListener(sectionNav, callback, item, record));
        }
    }

    /**
     * SyncManager also calls these factories to page over a history it has already filled.
     */
    static Action newSyncTask(PagingState state, ReadRecord record, SiteSource host, PageHistory nav, ChapterData item, ProgressListener callback, CurrentChecker checker) {
        return new ChapterLoadTask(state, checker, record, callback, item, nav, host);
    }

    static Action newAsyncTask(PagingState state, ReadRecord record, SiteSource host, PageHistory nav, ChapterData item, ProgressListener callback, CurrentChecker checker) {
        return new BatchLoadTask(nav, checker, record, callback, item, host, state);
    }

    // 当前项检查器
    public interface CurrentChecker {
        /**
         * CurrentItemChecker answers this by comparing the record's chapterIndex with
         * SyncManager.currentId.
         */
        boolean isCurrent(ReadRecord task);
    }

    // 进度变更监听器
    public interface ProgressListener {
        /**
         * Results used in this package include 0, 2, 11, 12 and 13; ProgressCallback resumes
         * paging on 2, 12 and 13.
         */
        void onProgress(ChapterData data, Integer result, Integer cntAll, Integer cntDownloaded);
    }

    // 流程处理监听器
    public interface FlowListener {
        void onStep(PagingState state, ChapterData item, Integer result, Integer cntAll, Integer cntDownloaded);
    }
}
