/*
 * Shows chapter pages in a PagerView through a CardPagerAdapter, without paging mode and without
 * index reversal. onStart builds the adapter and its listeners once, binds it to
 * controller.chapterState, hides the pager, wires touch and tap handling, and calls loadPage.
 * onInvisible then moves the pager to chapterState.pageIndex and reveals it. When a page is
 * selected, pageListener writes the index back and updates the title, the saved progress and the
 * page label.
 */
package org.noear.ddcat.controller.site;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import org.noear.ddcat.controller.adapter.CardPageChangeListener2;
import org.noear.ddcat.controller.adapter.CardPagerAdapter;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.GestureUtil;
import org.noear.ddcat.model.ChapterRef;

import lib.ui.widget.pager.PagerView;

public class LegacyPagerSectionFragment extends Section1Base{
    PagerView pager;

    @Override
    public final boolean isPagingEnabled() {
        return false;
    }

    boolean navigating = false;
    /**
     * X of the last ACTION_DOWN; onPagerTouch measures horizontal drag distance from it.
     */
    int touchDownX = 0;

    @Override
    public final void onInvisible() {
        // With no chapters loaded, nothing happens and the pager stays hidden.
        if (controller.chapterState.getChapterCount() != 0) {
            //分屏模式的 currentIndex
            navigating = true;
            int i = controller.chapterState.pageIndex;

            // Passing false jumps straight to the page without a smooth scroll.
            pager.setCurrentItem(i, false);

            // Selecting the already-shown item may fire no callback, so index 0 updates the title
            // and the page label here.
            if (i == 0) {
                ChapterRef chapter = controller.chapterState.getChapter(i);
                controller.updateTitle(chapter);
                controller.activity.notifyPageChanged();
            }

            // Revealed only after positioning; onStart hid it.
            pager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onUnselect() {
        navigating = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The adapter and its listeners are built on the first start only; later starts reuse
        // them, but the data source and context below are rebound on every start.
        if (adapter == null) {
            adapter = new CardPagerAdapter();

            //data model
            LegacyPagerSectionFragment fragment = this;

            // The adapter asks for position i, which is used directly as the chapter index.
            adapter.itemCreatedListener = (i, call)->{
                ChapterRef chapter = fragment.controller.chapterState.getChapter(i);

                call.accept(chapter);
            };

            // Records the selected index as pageIndex first, so the title, the saved progress and
            // the page label all reflect the new page.
            adapter.pageListener = i-> {
                Log.v("currentIndex",String.valueOf(i));

                fragment.controller.chapterState.pageIndex = i;
                ChapterRef chapter = fragment.controller.chapterState.getChapter(i);

                fragment.controller.updateTitle(chapter);
                fragment.controller.saveProgress(chapter);
                fragment.controller.activity.notifyPageChanged();
            };
        }

        //loadData
        pager.setVisibility(View.GONE);
        // The pager was hidden just above until onInvisible positions it; up to 4 pages on each
        // side stay built.
        pager.setOffscreenPageLimit(4);
        pager.setPageMargin(DisplayUtil.dpToPx(10.0f));

        CardPagerAdapter a1 = adapter;
        PagerView a2 = pager;

        //数据应用
        a1.dataSource = controller.chapterState;
        a1.context = this;

        a2.setAdapter(a1);
        a2.setOnPageChangeListener(new CardPageChangeListener2(a1));

        //注册事件;
        View temp = pager;

        pager.setOnTouchListener(TouchListener.create(this));

        // A single tap is posted on the event bus with the pager and the tap coordinates;
        // returning false leaves the event unconsumed.
        GestureUtil.bindGesture(temp, (e, ev) -> {
            if (e == GestureUtil.GestureType.onSingleTapUp) {
                EventBus.post("section1_click_gesture", temp, ev.getX(), ev.getY());
            }

            return false;
        });

        //加载
        loadPage(false);
    }

    /**
     * Stores X on ACTION_DOWN. Each later event more than 10 px away from it refreshes the page
     * label; for example, down at 100 and move to 115 gives 15 > 10. Returns false so the pager
     * still handles the touch.
     */
    static boolean onPagerTouch(LegacyPagerSectionFragment owner, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.touchDownX = (int) event.getX();
        }

        if (Math.abs(owner.touchDownX - (int) event.getX()) > 10) {
            owner.controller.activity.notifyPageChanged();
        }

        return false;
    }
}
