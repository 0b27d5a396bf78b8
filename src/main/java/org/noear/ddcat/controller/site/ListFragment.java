/*
 * Pull-to-refresh fragment that shows a chapter's pages as a vertical RecyclerView list driven by
 * the shared controller. onStart builds the adapter with split or flow picture cells according to
 * splitMode, then the layout manager, the item spacing, the event-bus hooks, the tap and
 * long-press gestures and a scroll listener, and finally calls loadData(false). Pages come from
 * controller.chapterState. In paged mode the adapter order is reversed, so an index passing
 * between adapter and chapterState goes through reverseIdx. onInvisible restores the saved
 * pageIndex and reveals the refresh layout 300 ms later.
 */
package org.noear.ddcat.controller.site;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;

import org.noear.ddcat.R;
import org.noear.ddcat.controller.adapter.CachingLinearLayoutManager;
import org.noear.ddcat.controller.adapter.ItemViewHolder;
import org.noear.ddcat.controller.adapter.RecyclerListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.init.CountedList;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.GestureUtil;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.model.ChapterRef;
import org.noear.ddcat.widget.cell.FlowPicCell;
import org.noear.ddcat.widget.cell.SplitPicCell;
import me.app.common.Callback;

public class ListFragment extends PullRefreshSectionFragment{
    VerticalPullToRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * Set in onStart to a quarter and three quarters of screenWidth; for example, 1080 gives 270
     * and 810.
     */
    int topThreshold;
    int bottomThreshold;

    CachingLinearLayoutManager layoutManager;

    RecyclerListAdapter<ChapterRef> adapter;

    @Override
    public final boolean isPagingEnabled() {
        return false;
    }

    @Override
    public final void onVisible() {
        // adapter is null until onStart builds it; otherwise the paged-mode ordering is re-applied
        // whenever the fragment becomes visible.
        if (adapter != null) {
            adapter.reversed = controller.isPagedMode();
        }
    }

    void loadData(boolean isSyncOrNext) {
        // With sync off and chapters already present, the list is rebuilt from chapterState with
        // no fetch; in every other case content is fetched behind a loading toast.
        if (!isSyncOrNext && controller.chapterState.getChapterCount() > 0) { //缓存
            // Read before selectChapter and written back after it, so onInvisible restores the
            // index held before this load, whatever selectChapter does to pageIndex.
            int loadedIndex = controller.chapterState.pageIndex;

            adapter.setItems(controller.chapterState.pages);
            // The adapter is attached on the first load only; later loads just notify it of
            // changed data.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            controller.selectChapter(loadedIndex);
            controller.chapterState.pageIndex = loadedIndex;

            onInvisible();
        } else {
            final int loadedIndex = controller.chapterState.pageIndex;

            DialogUtils.showLoadingToast(host);

            controller.fetchContent(isSyncOrNext, s -> {

                DialogUtils.cancelLoadingToast(host);

                // A result of 1 means success: the chapter URL is recorded as downloaded for this
                // site config before the list refreshes. Any other value only shows a network
                // error toast.
                if (s == 1) {
                    DownloadDao.insertDowned(controller.config.getId(), controller.current.url);

                    adapter.setItems(controller.chapterState.pages);
                    if (recyclerView.getAdapter() == null) {
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    controller.selectChapter(loadedIndex);
                    controller.chapterState.pageIndex = loadedIndex;

                    onInvisible();
                } else {
                    DialogUtils.showToast(R.string.error_net);
                }
            });
        }
    }

    @Override
    protected final void loadData(boolean isSyncOrNext, Callback<Boolean> callback) {
        // Pull-refresh path: always fetches with sync false and reports s == 1 to the callback. If
        // the adapter is already attached and isSyncOrNext is false, the list scrolls to the
        // current page.
        controller.fetchContent(false, s -> {
            if (s == 1) {
                int pos = controller.chapterState.pageIndex;
                controller.selectChapter(pos);

                if (recyclerView.getAdapter() == null) {
                    recyclerView.setAdapter(adapter);
                } else if (!isSyncOrNext) {
                    if (controller.isPagedMode()) {
                        // In paged mode the adapter runs in reverse, so chapter index pos becomes
                        // adapter position reverseIdx(pos).
                        pos = controller.chapterState.reverseIdx(pos);
                    }

                    layoutManager.scrollToPosition(pos);
                }
            } else {
                DialogUtils.showToast(R.string.error_net);
            }

            callback.accept(s == 1);
        });
    }

    void restorePosition(int pos) {
        // A negative position is ignored and leaves loading set. A position of 0 still scrolls to
        // the top but is not stored, so pageIndex keeps its old value.
        if (pos < 0) {
            return;
        }

        if (pos > 0) {
            controller.chapterState.pageIndex = pos;
        }

        if (controller.isPagedMode()) {
            recyclerView.scrollToPosition(controller.chapterState.reverseIdx(pos));
        } else {
            recyclerView.scrollToPosition(pos);
        }

        // Clears the loading flag that onStart sets, marking the restore as done.
        controller.loading = false;
    }

    @Override
    public final void onInvisible() {
        restorePosition(controller.chapterState.pageIndex);
        // The refresh layout is hidden in onStart and shown again 300 ms after the position
        // restore.
        ThreadUtil.postDelayed2(300, () -> refreshLayout.setVisibility(View.VISIBLE));
    }

    @Override
    public void onDestroy() {
        // Undoes the two registrations made in onStart, keyed on this fragment.
        EventBus.unregister("list_line_change", this);
        EventBus.unregister("img_split_change", this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A splitMode above zero picks split picture cells; zero or below picks flow cells.
        if (controller.viewSettings.splitMode > 0) {
            adapter = new RecyclerListAdapter<>(() -> new SplitPicCell(host));
        }else{
            adapter = new RecyclerListAdapter<>(() -> new FlowPicCell(host));
        }
        adapter.reversed = controller.isPagedMode();
        // Stays true until restorePosition runs with a non-negative position.
        controller.loading = true;

        refreshLayout.setTextColor(AppSettings.skin.textColor);
        refreshLayout.setStrings(com.jingchen.pulltorefresh.ChapterHints.TEXTS);
        refreshLayout.setOnRefreshListener(pullListener);

        layoutManager = new CachingLinearLayoutManager(host);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setVisibility(View.GONE);

        updateItemDecoration();

        // Toggling the list-line setting re-runs updateItemDecoration to add or drop the spacing.
        EventBus.register("list_line_change", this, args -> updateItemDecoration());

        EventBus.register("img_split_change", this, args -> {
            // The old adapter is emptied and notified, then replaced by a new one of the matching
            // cell type that holds the same pages. The recycler is detached and reattached, and
            // onInvisible restores the page position.
            adapter.setItems(new CountedList<ChapterRef>());
            adapter.notifyDataSetChanged();

            if (controller.viewSettings.splitMode > 0) {
                adapter = new RecyclerListAdapter<>(() -> new SplitPicCell(host));
            }else{
                adapter = new RecyclerListAdapter<>(() -> new FlowPicCell(host));
            }

            recyclerView.setAdapter(null);
            recyclerView.setAdapter(adapter.setItems(controller.chapterState.pages));

            onInvisible();
        });

        // Integer truncation applies to both values; for example, a screenWidth of 1082 gives 270
        // and 811.
        topThreshold = (int) (screenWidth / 4.0);
        bottomThreshold = (int) (screenWidth / 4.0 * 3.0);

        // A single tap passes its raw coordinates to the activity, and a long press acts on the
        // page under the last clicked view holder. The handler always returns false.
        GestureUtil.bindGesture(recyclerView, (type, e) -> {
            if (type == GestureUtil.GestureType.onSingleTapUp) {
                int x = (int) e.getX();
                int y = (int) e.getY();

                controller.activity.onTapAt(x, y);
            }

            if (type == GestureUtil.GestureType.onLongPress) {
                // A long press is ignored until the activity is set and at least one chapter is
                // loaded.
                if (controller.activity == null || controller.chapterState == null || controller.chapterState.getChapterCount() == 0) {
                    return false;
                }

                // clickedPosition is static on ItemViewHolder and holds the adapter position of
                // the last clicked item; in paged mode it is mapped through reverseIdx to a
                // chapter index.
                int adapterIndex = ItemViewHolder.clickedPosition;
                int index = controller.isPagedMode() ? controller.chapterState.reverseIdx(adapterIndex) : adapterIndex;
                ChapterRef ref = controller.chapterState.getChapter(index);

                //没有数据，跳过
                if (ref == null) {
                    return false;
                }

                // A page that is not yet loaded only has its item rebound. A loaded page is
                // fetched as a bitmap and saved to the gallery, but only when image saving is
                // allowed.
                if (!ref.loaded) {
                    adapter.notifyItemChanged(ItemViewHolder.clickedPosition);
                } else {
                    if (AppSettings.canSaveImage()) {
                        ImageLoader.fetchPic(controller.site.getSectionNode(controller.current.url), ref, BitmapSaveCallback.getInstance());
                    }
                }
            }

            return false;
        });

        // The listener from an earlier onStart is removed first, so scroll events are not handled
        // twice.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible adapter position becomes the selected chapter, reversed in
                // paged mode.
                int adapterIndex = layoutManager.findFirstVisibleItemPosition();
                int index = controller.isPagedMode() ? controller.chapterState.reverseIdx(adapterIndex) : adapterIndex;
                controller.selectChapter(index);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The page-change notice is sent only once scrolling settles, not on every scroll
                // step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    controller.activity.notifyPageChanged();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        loadData(false);
    }

    SpaceItemDecoration itemDecoration = null;

    private RecyclerView.OnScrollListener scrollListener = null;

    /**
     * The one decoration is removed before it may be re-added, so repeated calls never stack
     * spacing; it goes back only while the list-line setting is on.
     */
    final void updateItemDecoration() {
        if (itemDecoration == null) {
            itemDecoration = new SpaceItemDecoration();
        }

        recyclerView.removeItemDecoration(itemDecoration);

        if (AppSettings.listLine.isOn()) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Inner class, so the chapter count is read from the fragment's controller each time items are
     * laid out.
     */
    public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // every item except the last one gets a bottom gap
            if (parent.getChildAdapterPosition(view) != controller.chapterState.getChapterCount() - 1) {
                // The 10 dp gap is converted to pixels on each call; for example, a density of 3
                // gives 30 px.
                outRect.bottom = DisplayUtil.dpToPx(10f);
            }
        }
    }
}
