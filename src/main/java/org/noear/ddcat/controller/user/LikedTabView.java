/*
 * Shows one favourite category, identified by type, as a grid inside a host fragment. initView
 * builds the grid and an adapter whose BookMyCell cells either delete a bookmark after
 * confirmation or open the book. setItems then feeds the list. runCheck walks the current items
 * through ReadStep tasks that share one PagingState and refreshes the grid as they report.
 */
package org.noear.ddcat.controller.user;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;

import java.util.List;

import me.app.common.Callback;
import me.app.common.PagingState;

import org.noear.ddcat.App;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.model.BookInfo;
import org.noear.ddcat.store.shelf.ReadStep;
import org.noear.ddcat.store.shelf.ReadingQueue;
import org.noear.ddcat.widget.BaseWidget;
import org.noear.ddcat.widget.cell.BookMyCell;

public final class LikedTabView extends BaseWidget {
    @Override
    public final void initView(Context context) {
        this.setContentView(R.layout.part_liked_list);

        gridView = ((GridView) findViewById(R.id.list));

        DisplayMetrics dm = App.getDisplayMetrics2();
        // Uses one column per 320 dp of screen width, and at least 1.
        int colsNum = dm.widthPixels / DisplayUtil.dpToPx(320.0F);
        if (colsNum <= 0) {
            colsNum = 1;
        }

        gridView.setNumColumns(colsNum);
        adapter = new ItemListAdapter<>(() -> {
            return new BookMyCell(getContext(), (act, item) -> {
                // A delete removes the bookmark from storage, from the in-memory list and from the
                // grid, then reports the unlike. Any other action code opens the book with its own
                // type.
                if (act == 2) {//删除收藏
                    DialogUtils.showDefaultConfirmDialog(getContext(), R.string.dialog_txt_del_fav, R.string.btn_ok, R.string.btn_cancel, (del) -> {
                        if (del) {
                            BookmarkDao.removeBookmark(item);
                            items.remove(item);
                            adapter.items = items;
                            adapter.notifyDataSetChanged();

                            ReportApi.reportUnlike(item);
                        }
                    });
                } else {//书籍菜单
                    Navigator.openBook(fragment, item, item.type);
                }
            });
        });

        DisplayUtil.applyPadding(gridView, true, AppSettings.isFullScreen());
    }

    public final int type;

    /**
     * type picks the loading message in runCheck, and parent is kept as this widget's view.
     */
    public LikedTabView(BaseFragment host, int type, View parent) {
        super(host);

        this.type = type;
        this.view = parent;
    }

    public GridView gridView;
    List<BookInfo> items;
    ItemListAdapter<BookInfo> adapter;

    /**
     * Must be called after initView, which creates the adapter. The adapter is re-attached on every
     * call.
     */
    public final void setItems(List<BookInfo> books) {
        items = books;

        adapter.items = items;
        gridView.setAdapter(adapter);
    }

    public final void runCheck(ReadingQueue stepManager) {
        // check_doing stays as the message for types outside 1 to 4. An empty list skips the check
        // entirely and shows no dialog.
        int checkName = R.string.check_doing;

        if (items.size() > 0) {
            switch (type) {
                case 1:
                    checkName = R.string.check_type1;
                    break;
                case 2:
                    checkName = R.string.check_type2;
                    break;
                case 3:
                    checkName = R.string.check_type3;
                    break;
                case 4:
                    checkName = R.string.check_type4;
                    break;
            }

            DialogUtils.showLoadingMessage((BaseActivity) getContext(), checkName);

            ThreadUtil.postDelayed2(100, () -> {
                // The list reference is read when the task runs, so a later setItems doesn't
                // change the list the steps work through.
                final List<BookInfo> tmpItems = items;

                Callback<PagingState> stepCallback = (stepX) -> {
                    adapter.notifyDataSetChanged();

                    // pageIndex holds the item count taken at the start and pageSize starts at 0,
                    // and the dialog closes when the two are equal. For example, with 12 items it
                    // closes when pageSize reaches 12. Every step report refreshes the grid.
                    if (stepX.pageSize == stepX.pageIndex) {
                        DialogUtils.dismissLoading((BaseActivity) getContext());
                    }
                };

                PagingState state = new PagingState();
                state.pageSize = 0;
                state.pageIndex = tmpItems.size();
                state.callback = new ReadStep(stepManager, state, stepCallback, tmpItems);

                // five steps run side by side
                for (int i = 0; i < 5; i++) {
                    state.callback.run();
                }
            });
        }
    }

    public final void setNumColumns(int colsNum) {
        gridView.setNumColumns(colsNum);
    }
}
