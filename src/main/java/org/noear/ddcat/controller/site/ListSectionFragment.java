/*
 * Shows chapter pages in a horizontal RecyclerView inside a horizontal pull-to-refresh layout.
 * onStart builds the adapter and layout manager, hides the layout, registers event-bus handlers,
 * gestures and a scroll listener, then calls loadItems. loadItems fills the adapter either from a
 * fetch or from pages already held in chapterState. onInvisible then scrolls to
 * chapterState.pageIndex and shows the layout 300 ms later. In paged mode the adapter is reversed,
 * and chapter indices and list positions are converted with reverseIdx. Pulls handled by the
 * superclass call loadData to fetch neighbouring content.
 */
package org.noear.ddcat.controller.site;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jingchen.pulltorefresh.HorizontalPullToRefreshLayout;

import me.app.common.Callback;

import org.noear.ddcat.App;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.adapter.CachingLinearLayoutManager;
import org.noear.ddcat.controller.adapter.ItemViewHolder;
import org.noear.ddcat.controller.adapter.RecyclerListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.GestureUtil;
import org.noear.ddcat.init.ImageUtils;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.model.ChapterRef;
import org.noear.ddcat.widget.cell.FlowPicCell;

public class ListSectionFragment extends PullRefreshSectionFragment {
    RecyclerView recyclerView;
    HorizontalPullToRefreshLayout refreshLayout;

    CachingLinearLayoutManager layoutManager;
    RecyclerListAdapter<ChapterRef> adapter;
    
    /**
     * Set in onStart to a quarter and three quarters of screenWidth; for example, 1080 px gives
     * 270 and 810.
     */
    int leftEdge;
    int rightEdge;

    @Override
    public final boolean isPagingEnabled() {
        return true;
    }

    /**
     * Created once and reused, so updateItemDecoration can remove the same instance before
     * deciding whether to add it again.
     */
    SpacingDecoration itemDecoration = null;

    /**
     * Kept so that a repeated onStart removes the old listener instead of adding a second one.
     */
    RecyclerView.OnScrollListener scrollListener = null;

    final void updateItemDecoration() {
        if (itemDecoration == null) {
            itemDecoration = new SpacingDecoration();
        }

        // Removing first prevents a double add; the decoration returns only while spacing is
        // enabled, so a settings change takes effect on the next call.
        recyclerView.removeItemDecoration(itemDecoration);

        if (AppSettings.navBar.isSpacingEnabled()) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    void loadItems(boolean isContinue) {
        // Fetches when continuing or when no chapters are loaded; otherwise the else branch reuses
        // chapterState.pages without a fetch.
        if (isContinue || controller.chapterState.getChapterCount() <= 0) {
            // Captured before the fetch and written back after selectChapter, so the reading
            // position survives both.
            int oldId = controller.chapterState.pageIndex;

            DialogUtils.showLoadingToast(host);

            ListSectionFragment fm = this;
            // Code 1 means success; any other code shows the network error and leaves the adapter
            // as it was.
            controller.fetchContent(isContinue, (code) -> {
                DialogUtils.cancelLoadingToast(fm.host);

                if (code == 1) {
                    // Records the current url as downloaded under this site config's id.
                    DownloadDao.insertDowned(fm.controller.config.getId(), fm.controller.current.url);

                    fm.adapter.setItems(fm.controller.chapterState.pages);

                    // The first load attaches the adapter; later loads only notify it that the
                    // data changed.
                    if (recyclerView.getAdapter() == null) {
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    controller.selectChapter(oldId);

                    //直接恢复进度用
                    controller.chapterState.pageIndex = oldId;

                    // Scrolls to the restored index and reveals the hidden layout.
                    onInvisible();
                } else {
                    DialogUtils.showMessage(R.string.error_net);
                }
            });

        } else {
            adapter.setItems(controller.chapterState.pages);

            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            int oldId = controller.chapterState.pageIndex;
            controller.selectChapter(oldId);

            //直接恢复进度用
            controller.chapterState.pageIndex = oldId;

            onInvisible();
        }
    }


    @Override
    protected final void loadData(boolean isPost, Callback<Boolean> callback) {
        ListSectionFragment fm = this;
        
        // Always fetches with false, and passes the callback whether the code was 1, which the
        // pull listener turns into its finish state.
        controller.fetchContent(false, code -> {
            if (code == 1) {
                int oldId = fm.controller.chapterState.pageIndex;

                fm.controller.selectChapter(oldId);

                //更绑
                if (fm.recyclerView.getAdapter() == null) {
                    fm.recyclerView.setAdapter(adapter);
                } else {
                    // isPost is true for load-more; only a refresh pull (false) scrolls back to
                    // the saved index, while load-more leaves the scroll position alone.
                    if (!isPost) {
                        int pos = oldId;

                        // The paged-mode list is reversed, so the chapter index is converted to an
                        // adapter position.
                        if (fm.controller.isPagedMode()) {
                            pos = fm.controller.chapterState.reverseIdx(oldId);
                        }

                        layoutManager.scrollToPosition(pos);
                    }
                }

            } else {
                DialogUtils.showMessage(R.string.error_net);
            }

            callback.accept(code == 1 ? true : false);
        });
    }

    void scrollToItem(int pos) {
        // Negative positions are ignored entirely; 0 is scrolled to but never written to
        // pageIndex.
        if (pos >= 0) {
            if(pos > 0) {
                controller.chapterState.pageIndex = pos;
            }

            if (controller.isPagedMode()) {
                recyclerView.scrollToPosition(controller.chapterState.reverseIdx(pos));
            } else {
                recyclerView.scrollToPosition(pos);
            }

            // Clears the loading flag that onStart set.
            controller.loading = false;
        }
    }

    @Override
    public final void onVisible() {
        if (adapter != null) {
            // Keeps the adapter's direction in step with the current mode each time the section
            // becomes visible.
            adapter.reversed = controller.isPagedMode();
        }
    }

    @Override
    public final void onInvisible() {
        // The layout onStart hid is shown 300 ms after the scroll request.
        scrollToItem(controller.chapterState.pageIndex);

        ListSectionFragment view = ListSectionFragment.this;

        ThreadUtil.postDelayed2(300, () -> {
            view.refreshLayout.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onDestroy() {
        // Removes both handlers that onStart registered under this fragment.
        EventBus.unregister("list_line_change",this);
        EventBus.unregister("direction_change",this);

        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();

        ListSectionFragment view = this;

        // A fresh adapter is built on every start, with a FlowPicCell for each item.
        adapter = new RecyclerListAdapter<>(() -> {
            return new FlowPicCell(view.host);
        });

        adapter.reversed = controller.isPagedMode();

        // Stays true until scrollToItem clears it.
        controller.loading = true;


        refreshLayout.setTextColor(AppSettings.theme.textColor);
        refreshLayout.setStrings(com.jingchen.pulltorefresh.ChapterHints.TEXTS);
        refreshLayout.setOnRefreshListener(pullListener);

        layoutManager = new CachingLinearLayoutManager(host);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);

        //隐藏；定位之后再展示
        refreshLayout.setVisibility(View.GONE);

        updateItemDecoration();

        // list_line_change reapplies the spacing decoration, and direction_change repositions the
        // list.
        EventBus.register("list_line_change", this, o -> view.updateItemDecoration());
        EventBus.register("direction_change", this, o -> view.onInvisible());

        //创建一些公共配置
        leftEdge = (int)( this.screenWidth / 4.0);
        rightEdge = (int) (this.screenWidth / 4.0 * 3);

        // A single tap sends its coordinates to the activity. A long press on a loaded page saves
        // its image when saving is enabled. Every path returns false, so the RecyclerView still
        // receives the event.
        GestureUtil.bindGesture(recyclerView, (gestureType, ev) -> {
            if (gestureType == GestureUtil.GestureType.onSingleTapUp) {
                int x = (int) ev.getX();
                int y = (int) ev.getY();

                view.controller.activity.onTapAt(x, y);
            }

            if (gestureType == GestureUtil.GestureType.onLongPress) {
                if (view.controller == null || view.controller.chapterState == null) {
                    return false;
                }

                if (view.controller.chapterState.getChapterCount() == 0) {
                    return false;
                }

                // clickedPosition is an adapter position; in paged mode it is converted back to a
                // chapter index before lookup.
                int index = ItemViewHolder.clickedPosition;

                if (view.controller.isPagedMode()) {
                    index = view.controller.chapterState.reverseIdx(index);
                }

                ChapterRef fileChapterEntity = view.controller.chapterState.getChapter(index);
                if (fileChapterEntity == null) {
                    return false;
                }

                //长按点不是图片
                if(fileChapterEntity.loaded == false){
                    // An unloaded page is redrawn instead of saved.
                    view.adapter.notifyItemChanged(ItemViewHolder.clickedPosition);
                    return false;
                }

                if (AppSettings.isImageSaveEnabled()) {
                    // The gallery save and its message happen only when the fetch supplies a
                    // non-null bitmap.
                    ImageLoader.fetchPic(view.controller.site.getSectionNode(view.controller.current.url), fileChapterEntity, (s, bitmap, cacheFile) -> {
                        //保存图片
                        if (bitmap != null) {
                            ImageUtils.saveToGallery(App.getAppContext(), (android.graphics.Bitmap) bitmap);

                            DialogUtils.showMessage(R.string.state_save_photo);
                        }
                    });
                }

                return false;
            }


            return false;
        });

        //注册事件;
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling comes to rest, the page label is refreshed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    view.controller.activity.notifyPageChanged();
                }
            }

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On every scroll step, the first visible position becomes the selected chapter,
                // converted to a chapter index in paged mode.
                int pos = view.layoutManager.findFirstVisibleItemPosition();

                if (view.controller.isPagedMode()) {
                    pos = view.controller.chapterState.reverseIdx(pos);
                }

                //更新UI
                view.controller.selectChapter(pos);
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        //加载
        loadItems(false);
    }

    public final class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Adds 10 dp to the right of every item except the last, judged against chapterState's
            // count; with 5 chapters, positions 0 to 3 get the gap and 4 does not.
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition != controller.chapterState.getChapterCount() - 1) {
                outRect.right = DisplayUtil.dpToPx(10.0f);
            }
        }
    }
}
