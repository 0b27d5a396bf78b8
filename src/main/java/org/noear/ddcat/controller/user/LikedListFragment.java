/*
 * Shows the download queue in a grid whose column count follows the available width, and lets the
 * user open, delete, pause, resume or clear entries. Rows come from DownloadDao.listQueue and go
 * into one ItemListAdapter, whose DownloadCell cells report taps to actionListener. While the
 * fragment is started, a SyncProgressListener sits in the static SyncManager.listener slot and
 * SyncManager is started. onSyncProgress patches single rows or reloads the whole queue from
 * progress events. The static helpers take the fragment as an argument and finish clears and
 * completed deletes by calling reloadItems.
 */
package org.noear.ddcat.controller.user;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

import me.app.common.BiCallback;
import me.app.common.PagingState;

import org.noear.ddcat.App;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.FlowHelper;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.SyncManager;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.ReadRecord;
import org.noear.ddcat.navigation.BookListLoader;
import org.noear.ddcat.navigation.ChapterLoader;
import org.noear.ddcat.widget.cell.DownloadCell;

public class LikedListFragment extends BaseFragment {
    @Override
    public final void onFirstLoad() {
        DisplayUtil.applyPadding(gridView, true, AppSettings.isFullScreen());
        DisplayUtil.applyPadding(emptyView, false, AppSettings.isFullScreen());
    }

    GridView gridView;
    View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_download, container, false);
        gridView = (GridView) view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.content);
        // The delete-all button asks for confirmation first, and onClearConfirmed does nothing
        // when the answer is false.
        view.findViewById(R.id.deleteAllBtn).setOnClickListener(v -> DialogUtils.showDefaultConfirmDialog(host,
                R.string.dialog_txt_clear, R.string.btn_ok, R.string.btn_cancel, yes -> onClearConfirmed(this, yes)));
        return view;
    }

    List<ReadRecord> items;
    ItemListAdapter<ReadRecord> adapter = null;

    /**
     * The cell factory reads host and actionListener each time a cell is built. Field initializers
     * have already run by then, so actionListener is set.
     */
    public LikedListFragment() {
        adapter = new ItemListAdapter<>(() -> {
            return new DownloadCell(host, actionListener);
        });
    }

    ///////////////////////////////////////////////////////////////

    public boolean hintShown = false;

    /**
     * Action codes: 1 opens the book menu, 2 deletes after confirmation, 3 pauses, 4 resumes. act
     * is unboxed by each comparison, so a null code throws.
     */
    BiCallback<ReadRecord, Integer> actionListener = (item, act) -> {
        // Each code is tested on its own, so for codes 1 to 4 one branch runs and any other code
        // does nothing.
        if (act == 1) {
            BookInfo book = item.toDbBookRecord();
            // The source is looked up by bookName. Without a source the menu can't be built, so a
            // toast is shown instead.
            SiteSource source = SourceRegistry.findSource(item.bookName);

            if (source != null) {
                //书籍菜单
                Navigator.showBookMenu(this, book, source.getBookInfo(item.bookName));
            } else {
                DialogUtils.showToast(R.string.hint_addin_need_about);
            }
        }

        if (act == 2) {//删除下载
            DialogUtils.showDefaultConfirmDialog(host, R.string.dialog_txt_del_row, R.string.btn_ok, R.string.btn_cancel, (del) -> {
                if (del) {
                    SyncManager.markRunning(item);

                    SiteSource source = SourceRegistry.findSource(item.bookName);
                    if (source != null) {
                        // Downloaded items are cleared through a loader chosen by node type. Items
                        // not yet downloaded are removed through FlowHelper.runStep with a
                        // ChapterData built from the record.
                        if (item.downloaded) {//如果，已下载，删除本地内容
                            DialogUtils.showLoadingMessage(host, R.string.hint_do_del);

                            org.noear.ddcat.dao.hub.BookInfo node = source.getBookInfo(item.bookName);

                            // Types up to 3 clear through BookListLoader and AuthCallback, and
                            // type 4 through ChapterLoader and ChapterClearCallback. Types above 4
                            // only close the loading dialog and leave the queue rows as they are.
                            // Each loader is cleared locally before source.load runs with the
                            // callback that completes the delete.
                            if (node.getType() <= 3) {
                                BookListLoader loader = new BookListLoader(source, item.toDbBookRecord());
                                loader.clear();
                                source.load(loader, false, item.bookName, source.getBookInfo(item.bookName), new AuthCallback(this, source, loader, item));
                            }

                            if (node.getType() == 4) {
                                ChapterLoader loader = new ChapterLoader(item.toDbBookRecord());
                                loader.clear();
                                source.load(loader, false, item.bookName, source.getBookInfo(item.bookName), new ChapterClearCallback(this, source, loader, item));
                            }

                            if (node.getType() > 4) {
                                DialogUtils.dismissLoading(host);
                            }
                        } else {
                            // The record's intro serves as the URL and its bookName as the local
                            // path. That URL is then passed to both DownloadDao deletes, unlike
                            // the helpers below, which pass null.
                            ChapterData chapterData = new ChapterData();
                            chapterData.url = item.intro;
                            chapterData.localPath = item.bookName;
                            DialogUtils.showLoadingMessage(host, R.string.hint_do_del);
                            FlowHelper.runStep(source, item.pageIndex, chapterData, () -> {
                                DialogUtils.dismissLoading(this.host);

                                DownloadDao.deleteDowned(item.pageIndex, chapterData.url);
                                DownloadDao.deleteQueue(item.pageIndex, chapterData.url);

                                reloadItems();
                            });
                        }
                    }
                }
            });
        }

        if (act == 3) {//暂停下载
            // Codes 3 and 4 change the item's sync state and then reload the whole queue so the
            // cells redraw.
            SyncManager.markRunning(item);
            reloadItems();
        }

        if (act == 4) {//继续下载
            SyncManager.cancel(item);
            reloadItems();
        }
    };

    /**
     * Runs synchronously between showing and hiding the loading dialog: it resets sync state,
     * clears queued and downloaded records and the image cache, then reloads the list.
     */
    static void onClearConfirmed(LikedListFragment fragment, Boolean yes) {
        if (yes) {
            DialogUtils.showLoadingMessage(fragment.host, R.string.hint_do_del);
            SyncManager.reset();
            DownloadDao.clearQueue();
            DownloadDao.clearDowned();
            ImageLoader.clearAllCache();
            DialogUtils.dismissLoading(fragment.host);
            DialogUtils.showToast(R.string.state_del);
            fragment.reloadItems();
        }
    }

    // type 11: download needs wifi; type 2: queue changed, reload all; otherwise update one item's progress
    static void onSyncProgress(LikedListFragment fragment, PagingState state, ReadRecord item, Integer type, Integer done,
            Integer total) {
        if (type.intValue() == 11) {
            DialogUtils.showToast(R.string.hint_down_wifi);
        } else {
            if (type.intValue() != 2) {
                // Only the first record with the same chapterIndex is updated, with total stored
                // in width and done in height. For example, done 3 and total 10 leave width 10 and
                // height 3. With no match the adapter is still refreshed.
                for (ReadRecord record : fragment.items) {
                    if (record.chapterIndex == item.chapterIndex) {
                        record.progress = state;
                        record.width = total;
                        record.height = done;
                        break;
                    }
                }
            } else {
                // The list object is replaced, so the adapter must be pointed at the new one
                // before it is notified.
                fragment.items = DownloadDao.listQueue();
                fragment.adapter.items = fragment.items;
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Completion path for a type-4 delete: once FlowHelper.clearChapters finishes, the loading
     * dialog closes and the queue and downloaded rows for the item's pageIndex are deleted, with
     * null passed for the URL.
     */
    static void runChapterDelete(LikedListFragment fragment, ChapterLoader loader, ReadRecord item) {
        FlowHelper.clearChapters(loader, () -> {
            DialogUtils.dismissLoading(fragment.host);
            DownloadDao.deleteDowned(item.pageIndex, null);
            DownloadDao.deleteQueue(item.pageIndex, null);
            fragment.reloadItems();
        });
    }

    /**
     * Same completion steps as runChapterDelete, but driven by FlowHelper.syncFlow over the book
     * list loader.
     */
    static void runBookDelete(LikedListFragment fragment, SiteSource source, BookListLoader loader, ReadRecord item) {
        FlowHelper.syncFlow(source, loader, () -> {
            DialogUtils.dismissLoading(fragment.host);
            DownloadDao.deleteDowned(item.pageIndex, null);
            DownloadDao.deleteQueue(item.pageIndex, null);
            fragment.reloadItems();
        });
    }

    static void updateColumns(LikedListFragment fragment) {
        // Uses one column per 320 dp of the view's current width, rounded down and never below 1.
        // For example, at 3 px per dp a column needs 960 px, so a 1080 px view gets 1 column and a
        // 2000 px view gets 2.
        int colsNum = fragment.getView().getWidth() / DisplayUtil.dpToPx(320.0F);
        if (colsNum <= 0) {
            colsNum = 1;
        }
        fragment.gridView.setNumColumns(colsNum);
    }

    /**
     * Re-reads the queue and rebinds it. The clear, pause and resume paths and the completed
     * deletes all end here.
     */
    final void reloadItems(){
        items = DownloadDao.listQueue();
        adapter.items = items;
        adapter.notifyDataSetChanged();
    };

    @Override
    public void onPause() {
        super.onPause();
        // SyncManager.listener is a single static slot. Clearing it here stops progress updates
        // from reaching this fragment while it is paused.
        SyncManager.listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reinstalls only when the slot is empty. After onStart the listener is already set, so
        // this matters on a resume that follows a pause without a stop.
        if (SyncManager.listener == null) {
            SyncManager.listener = new SyncProgressListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = App.getDisplayMetrics2();
        // The first column count comes from the screen width by the same 320 dp rule. The layout
        // listener recomputes it from the view's real width.
        int colsNum = dm.widthPixels / DisplayUtil.dpToPx(320.0F);
        if (colsNum <= 0) {
            colsNum = 1;
        }

        gridView.setNumColumns(colsNum);

        // A null list marks the first start, so the layout listener is added and the adapter
        // attached only once. Later starts just reload the rows.
        if (items == null) {
            this.getView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                updateColumns(this);
            });

            items = DownloadDao.listQueue();
            adapter.items = items;
            gridView.setAdapter(adapter);
        } else {
            items = DownloadDao.listQueue();
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }

        // The listener is replaced on every start and set before SyncManager.start, so updates
        // from the start already have a receiver.
        SyncManager.listener = new SyncProgressListener(this);

        SyncManager.start();

        if (hintShown == false) {
            hintShown = true;
            DialogUtils.showToast(R.string.hint_lpress_del_row);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared again on stop, matching onPause, so a stopped fragment holds no place in
        // SyncManager.
        SyncManager.listener = null;

    }
}
