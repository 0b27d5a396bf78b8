/*
 * Works through the download queue one record at a time. start builds a list task and keeps it in
 * a shared PagingState. Each run takes the next pending record, finds its source, then pages a
 * chapter list, pages a book list or syncs one chapter. Each outcome that moves on runs
 * state.callback again to take the next record. The static ready flag stops a second loop from
 * starting, currentId marks the running record for CurrentItemChecker, and listener receives
 * progress through notifyListener.
 */
package org.noear.ddcat.dao;

import me.app.common.Action;
import me.app.common.PagingState;

import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.dao.hub.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.navigation.BookListLoader;
import org.noear.ddcat.navigation.ChapterLoader;
import org.noear.ddcat.navigation.PageHistory;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.ReadRecord;
import org.noear.sited.w;

/*
* 下载管理器
* */
public final class SyncManager {
    /**
     * Set by markRunning and reset to 0 by cancel; CurrentItemChecker compares each record's
     * chapterIndex against it.
     */
    static int currentId = 0;//当前id
    /**
     * True while no loop runs; start sets it false, and only an empty queue, result 11 or reset
     * make it true again.
     */
    static boolean ready = true;
    /**
     * The same checker instance is passed to every paging task the loop creates.
     */
    static FlowHelper.CurrentChecker checker = CurrentItemChecker.getInstance();

    /**
     * May be null; notifyListener skips the call then.
     */
    public static SyncListener listener;

    public static void start() {
        // A second start while the loop is running returns here, so only one record is processed
        // at a time.
        if (!ready) {
            return;
        }

        ready = false;

        // The nested handlers below move on by running this state's callback, which is only ever
        // listTask, so running it from anywhere takes the next record.
        final PagingState state = new PagingState();
        final Action listTask = new Action() {
            @Override
            public void run() {
                // An empty queue ends the loop and lets a later start begin a new one.
                ReadRecord record = DownloadDao.nextPendingTask();
                if (record == null) {
                    ready = true;
                    return;
                }

                // When no source matches record.intro, the record gets queue state 1 and the next
                // one is taken within this same call, so consecutive skips nest on the call stack.
                SiteSource item = SourceRegistry.findSource(record.intro);
                if (item == null) {
                    //找不到目录
                    DownloadDao.setQueueState(record.chapterIndex, 1);
                    state.callback.run();
                    return;
                }

                // Records with downloaded set are handled as books whose info type picks the
                // branch; the others are synced below as a single chapter url.
                if (record.downloaded) {
                    BookInfo moreDetails = item.getBookInfo(record.intro);

                    // Status 4 and statuses up to 2 are handled separately. Any other status
                    // starts no load, is marked with state 1 and the loop moves on.
                    if (moreDetails.getType() == 4) {
                        // Type 4 first loads the chapter list into a ChapterLoader built from the
                        // record's book record.
                        ChapterLoader tmp = new ChapterLoader(record.toDbBookRecord());
                        item.load(tmp, false, record.intro, moreDetails, new w() {
                            @Override
                            public void a(Integer result) {
                                if (result == 1) {
                                    PageHistory navigation = new PageHistory();
                                    // The history starts at page 0 with the loaded chapters.
                                    // Paging starts at navigation.getChapterCount(), set below.
                                    navigation.pageIndex = 0;
                                    navigation.current = tmp.info;
                                    navigation.chapters.addAll(tmp.chapters);

                                    // Every event first stores cntAll and cntDownloaded for the
                                    // record. Result 11 sets ready and still reaches the listener
                                    // without taking the next record. 12 moves on, and 13 marks
                                    // state 1 and moves on. 2 notifies, stores progress a second
                                    // time and moves on.
                                    FlowHelper.ProgressListener progress = new FlowHelper.ProgressListener() {
                                        @Override
                                        public void onProgress(ChapterData data, Integer result, Integer cntAll, Integer cntDownloaded) {

                                            DownloadDao.updateQueueProgress(record.chapterIndex, cntAll, cntDownloaded);

                                            if (result == 11) {
                                                ready = true;
                                            }

                                            if (result == 12) {
                                                state.callback.run();
                                            } else if (result == 13) {
                                                //错误
                                                DownloadDao.setQueueState(record.chapterIndex, 1);
                                                state.callback.run();
                                            } else {
                                                notifyListener(null, record, data, result, cntAll, cntDownloaded);

                                                if (result == 2) {
                                                    DownloadDao.updateQueueProgress(record.chapterIndex, cntAll, cntDownloaded);
                                                    state.callback.run();
                                                }
                                            }
                                        }
                                    };

                                    // Kept apart from the queue's own state, so paging steps
                                    // resume through pageState while only results 2, 12 and 13
                                    // advance the queue.
                                    PagingState pageState = new PagingState();
                                    pageState.pageIndex = navigation.getChapterCount();
                                    pageState.pageSize = 0;
                                    // Batch mode pages with the async task, otherwise with the
                                    // sync one; both report to the same progress listener.
                                    if (AppSettings.isBatchMode()) {
                                        pageState.callback = FlowHelper.newAsyncTask(pageState,
                                                record,
                                                item,
                                                navigation,
                                                navigation.current,
                                                progress,
                                                checker);
                                    } else {
                                        pageState.callback = FlowHelper.newSyncTask(pageState,
                                                record,
                                                item,
                                                navigation,
                                                navigation.current,
                                                progress,
                                                checker);
                                    }

                                    pageState.callback.run();
                                } else {
                                    //错误
                                    DownloadDao.setQueueState(record.chapterIndex, 1);
                                    state.callback.run();
                                }
                            }
                        });
                    }

                    // Any type up to 2, including 0 and negative values, is loaded as a book list.
                    if (moreDetails.getType() <= 2) {
                        final BookListLoader tmp = new BookListLoader(item, record.toDbBookRecord());

                        item.load(tmp, false, record.intro, moreDetails, new w() {
                            @Override
                            public void a(Integer result) {
                                if (result == 1) {
                                    FlowHelper.FlowListener callback = new FlowHelper.FlowListener() {
                                        @Override
                                        public void onStep(PagingState state2, ChapterData item, Integer result, Integer cntAll, Integer cntDownloaded) {
                                            // Unlike the chapter paths, progress is stored only on
                                            // result 2, and as state2.pageIndex and pageSize
                                            // instead of the counts.
                                            if (result == 12) {
                                                //取消
                                                state.callback.run();
                                            } else if (result == 13) {
                                                //错误
                                                DownloadDao.setQueueState(record.chapterIndex, 1);
                                                state.callback.run();
                                            } else if (result == 11) {
                                                ready = true;
                                                notifyListener(state2, record, item, result, cntAll, cntDownloaded);
                                            } else {
                                                if (result == 2) {
                                                    DownloadDao.updateQueueProgress(record.chapterIndex, state2.pageIndex, state2.pageSize);
                                                }

                                                //设置通知前端的状态
                                                notifyListener(state2, record, item, result, cntAll, cntDownloaded);

                                                // The queue advances only after the last page:
                                                // pageIndex 5 with pageSize 5 takes the next record,
                                                // while 3 of 5 waits for more steps.
                                                if (result == 2 && state2.pageIndex == state2.pageSize) {
                                                    state.callback.run();
                                                }
                                            }
                                        }
                                    };

                                    PagingState pageState = new PagingState();
                                    pageState.pageSize = 0;
                                    // Paging starts after the tmp.size2() entries already present;
                                    // the task is stored in pageState.callback before it runs so
                                    // later steps can resume it.
                                    pageState.pageIndex = tmp.size2();
                                    (pageState.callback = new ChapterNavigateTask(pageState, tmp, record, checker, callback, item)).run();
                                } else {
                                    //错误
                                    DownloadDao.setQueueState(record.chapterIndex, 1);
                                    state.callback.run();
                                }
                            }
                        });
                    }

                    // The three type conditions never overlap for one value, so each record starts
                    // at most one load.
                    if (moreDetails.getType() != 4 && moreDetails.getType() > 2) {
                        DownloadDao.setQueueState(record.chapterIndex, 1);
                        state.callback.run();
                    }
                } else {
                    // A record not marked downloaded has its intro wrapped as a chapter url and
                    // synced through FlowHelper.syncChapter with the shared checker.
                    ChapterData item2 = new ChapterData();
                    item2.url = record.intro;
                    FlowHelper.syncChapter(item, record, item2, new FlowHelper.ProgressListener() {
                        @Override
                        public void onProgress(ChapterData data, Integer result, Integer cntAll, Integer cntDownloaded) {
                            // Same handling as the chapter-list path, except that result 2 does
                            // not store progress a second time.
                            DownloadDao.updateQueueProgress(record.chapterIndex, cntAll, cntDownloaded);

                            if (result == 11) {
                                ready = true;
                            }

                            if (result == 12) {
                                //取消
                                state.callback.run();
                            } else if (result == 13) {
                                //错误
                                DownloadDao.setQueueState(record.chapterIndex, 1);
                                state.callback.run();
                            } else {
                                notifyListener(null, record, data, result, cntAll, cntDownloaded);

                                if (result == 2) {
                                    state.callback.run();
                                }
                            }

                        }
                    }, checker);
                }
            }
        };

        // Set before the first run so the nested handlers, which all run state.callback, find
        // listTask.
        state.callback = listTask;
        state.callback.run();
    }

    /**
     * state2 is null for the single-chapter and chapter-list paths, and is the list-paging state
     * for the book-list path.
     */
    private static void notifyListener(PagingState state2, ReadRecord record, ChapterData item, int result, int cntAll, int cntDownloaded) {
        if (listener != null) {
            listener.onStep(state2, record, item, result, cntAll, cntDownloaded);
        }
    }

    public static void markRunning(ReadRecord record) {
        // Queue state 2 and offsetX 2 mark the record as running, and currentId makes
        // CurrentItemChecker report it as current.
        DownloadDao.setQueueState(record.chapterIndex, 2);
        record.offsetX = 2;
        currentId = record.chapterIndex;
    }

    public static void reset() {
        // Only clears the guard; callbacks already in flight are not stopped, so a later start can
        // run alongside them.
        ready = true;
    }

    public static void cancel(ReadRecord record) {
        // Clears the running marks, returns the record to queue state 0 and calls start, which
        // returns at once if a loop is still running.
        SyncManager.currentId = 0;
        record.offsetX = 0;
        DownloadDao.setQueueState(record.chapterIndex, 0);
        start();
    }

    public interface SyncListener {
        /**
         * state is null for events from the chapter paths; result codes are the ones start
         * handles.
         */
        void onStep(PagingState state, ReadRecord record, ChapterData data, Integer result, Integer cntAll, Integer cntDownloaded);
    }
}
