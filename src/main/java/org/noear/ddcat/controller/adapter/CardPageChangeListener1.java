/*
 * Forwards each ViewPager page selection to the card adapter's pageListener and ignores scroll
 * progress and scroll-state events.
 */
package org.noear.ddcat.controller.adapter;

import android.support.v4.view.ViewPager;

public final class CardPageChangeListener1 implements ViewPager.OnPageChangeListener {
    final CardPagerAdapter adapter;

    public CardPageChangeListener1(CardPagerAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public final void onPageSelected(int position) {
        // pageListener is a public field that callers may leave unset, so the position is
        // forwarded only when a callback has been assigned.
        if (adapter.pageListener != null) {
            adapter.pageListener.accept(position);
        }
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }
}
