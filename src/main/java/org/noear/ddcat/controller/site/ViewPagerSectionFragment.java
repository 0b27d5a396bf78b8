/*
 * Shows chapter pages in a ViewPager through a CardPagerAdapter with paging enabled. onStart
 * builds the adapter once, binds it to chapterState, hides the pager, wires touch, tap and
 * direction_change handling, and then calls loadPage. onInvisible moves the pager to
 * chapterState.pageIndex and reveals it. In paged mode, pager positions reach chapters through
 * pageAt and reverseIdx; otherwise positions equal chapter indices. Selecting a page writes back
 * pageIndex and updates the title, the saved progress and the page label.
 */
package org.noear.ddcat.controller.site;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import org.noear.ddcat.controller.adapter.CardPageChangeListener1;
import org.noear.ddcat.controller.adapter.CardPagerAdapter;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.GestureUtil;
import org.noear.ddcat.model.ChapterRef;

public class ViewPagerSectionFragment extends Section1Base{
    ViewPager viewPager;

    @Override
    public final boolean isPagingEnabled() {
        return true;
    }

    boolean navigating = false;
    /**
     * X of the last ACTION_DOWN; the touch listener measures drag distance from it.
     */
    int touchDownX = 0;

    @Override
    public final void onInvisible() {
        // With no chapters loaded, nothing happens and the pager stays hidden.
        if (controller.chapterState.getChapterCount() != 0) {
            //分屏模式的 currentIndex
            navigating = true;
            int i = controller.chapterState.pageIndex;

            // Paged mode converts the stored chapter index to a pager position. In normal order,
            // index 0 is not set here; the block below handles it.
            if (controller.isPagedMode()) {
                viewPager.setCurrentItem(controller.chapterState.reverseIdx(i), false);
            } else {
                if (i > 0) {
                    viewPager.setCurrentItem(i, false);
                }
            }

            // Setting a ViewPager to the item it already shows fires no selection callback, so
            // index 0 updates the title and the page label here.
            if (i == 0) {
                ChapterRef chapter = controller.chapterState.getChapter(i);
                controller.updateTitle(chapter);
                controller.activity.notifyPageChanged();
            }

            // Shown only after positioning; onStart hid it.
            viewPager.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public final void onUnselect() {
        navigating = false;
    }

    @Override
    public void onDestroy() {
        // Removes the direction_change handler that onStart registered under this fragment.
        EventBus.unregister("direction_change",this);

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The adapter and its listeners are built on the first start only; the data source and
        // context are rebound on every start.
        if (adapter == null) {
            adapter = new CardPagerAdapter();

            //data model
            ViewPagerSectionFragment fragment = this;

            adapter.itemCreatedListener = (i, call) -> {
                ChapterRef chapter;

                // In paged mode pages are read by pager position through pageAt; otherwise
                // position i is the chapter index.
                if (fragment.controller.isPagedMode()) {
                    chapter = fragment.controller.chapterState.pageAt(i);
                } else {
                    chapter = fragment.controller.chapterState.getChapter(i);
                }

                call.accept(chapter);
            };

            adapter.pageListener = i -> {
                Log.v("currentIndex", String.valueOf(i));

                ChapterRef chapter;

                if (fragment.controller.isPagedMode()) {
                    int pageIndex = i;
                    // pageIndex stores the converted chapter index, while the chapter itself comes
                    // from pageAt at the pager position.
                    fragment.controller.chapterState.pageIndex = fragment.controller.chapterState.reverseIdx(pageIndex);
                    chapter = fragment.controller.chapterState.pageAt(pageIndex);
                } else {
                    fragment.controller.chapterState.pageIndex = i;
                    chapter = fragment.controller.chapterState.getChapter(i);
                }

                // The title, the saved progress and the page label all follow the chapter just
                // chosen.
                fragment.controller.updateTitle(chapter);
                fragment.controller.saveProgress(chapter);
                fragment.controller.activity.notifyPageChanged();
            };
        }

        // Repositions the pager when the reading direction changes.
        EventBus.register("direction_change", this, o -> onInvisible());

        //loadData
        viewPager.setVisibility(View.GONE);
        // Up to 4 pages on each side stay built, with a 10 dp gap between pages.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setPageMargin(DisplayUtil.dpToPx(10.0f));

        CardPagerAdapter a1 = adapter;
        ViewPager a2 = viewPager;

        //数据应用
        a1.dataSource = controller.chapterState;
        a1.context = this;

        a2.setAdapter(a1);
        // A restart replaces the listener of the last start instead of adding another.
        a2.clearOnPageChangeListeners();
        a2.addOnPageChangeListener(new CardPageChangeListener1(a1));

        //注册事件;
        View temp = viewPager;

        // Each event more than 10 px horizontally from the down point refreshes the page label;
        // returning false lets the pager still scroll.
        viewPager.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = (int) event.getX();
            }

            if (Math.abs(touchDownX - (int) event.getX()) > 10) {
                controller.activity.notifyPageChanged();
            }

            return false;
        });

        // A single tap is posted on the event bus with the pager and the tap coordinates, leaving
        // the event unconsumed.
        GestureUtil.bindGesture(temp, (e, ev) -> {
            if (e == GestureUtil.GestureType.onSingleTapUp) {
                EventBus.post("section1_click_gesture", temp, ev.getX(), ev.getY());
            }

            return false;
        });

        //加载
        loadPage(false);
    }
}
