/*
 * Forwards each ViewPager page selection to the card adapter's pageListener and ignores scroll
 * callbacks, behaving exactly like the first card listener.
 */
package org.noear.ddcat.controller.adapter;

import android.support.v4.view.ViewPager;

public final class CardPageChangeListener2 implements ViewPager.OnPageChangeListener {
    final CardPagerAdapter adapter;

    public CardPageChangeListener2(CardPagerAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public final void onPageSelected(int position) {
        // The position is forwarded only when a page callback has been assigned on the adapter.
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
