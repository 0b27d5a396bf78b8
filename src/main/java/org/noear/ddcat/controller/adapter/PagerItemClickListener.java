/*
 * Click handler for a pager tab that switches the pager to that tab's own page.
 */
package org.noear.ddcat.controller.adapter;

import android.view.View;

import org.noear.ddcat.widget.BaseWidget;

final class PagerItemClickListener implements View.OnClickListener {
    private final ViewPagerAdapter pagerAdapter;
    private final BaseWidget item;

    private PagerItemClickListener(ViewPagerAdapter pagerAdapter, BaseWidget item) {
        this.pagerAdapter = pagerAdapter;
        this.item = item;
    }

    public static View.OnClickListener create(ViewPagerAdapter pagerAdapter, BaseWidget item) {
        return new PagerItemClickListener(pagerAdapter, item);
    }

    @Override
    public final void onClick(View v) {
        // The page index comes from the widget's position, which ViewPagerAdapter assigns, and
        // true requests an animated scroll.
        pagerAdapter.pager.setCurrentItem(item.position, true);
    }
}
