/*
 * Hosts a fixed set of widget pages in a ViewPager and links each page's view to a click that
 * selects it. setItems or setItemArray stores the pager and appends the widgets. While appending,
 * they number each widget by its order and bind its click. Finally they attach this adapter plus a
 * listener that reports selections with the matching widget. Pages are never rebuilt: the same
 * widget instance is added and removed as the pager needs.
 */
package org.noear.ddcat.controller.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.app.common.BiCallback;
import org.noear.ddcat.widget.BaseWidget;

public final class ViewPagerAdapter extends PagerAdapter {
    /**
     * Page positions index directly into this list, so its order defines both page order and each
     * widget's position.
     */
    List<BaseWidget> tabs = new ArrayList<>();
    ViewPager pager;
    public BiCallback<Integer,BaseWidget> pageSelectListener;

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The view removed is looked up by position rather than taken from the object argument,
        // which works because each position maps to one fixed widget.
        container.removeView(tabs.get(position));
    }
    @Override
    public final int getCount() {
        return tabs.size();
    }
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        BaseWidget item = tabs.get(position);
        container.addView(item);
        return item;
    }
    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        return arg0.equals(arg1);
    }

    //同时设置viewPager 和 tabs


    public final void setItems(ViewPager viewPager, List<BaseWidget> tabs) {
        pager = viewPager;

        // Numbering restarts at 0 on each call and follows the given order, so with three tabs the
        // positions are 0, 1 and 2.
        int index = 0;
        for (BaseWidget t : tabs) {
            this.tabs.add(t);
            t.position = index;
            bindClick(t);
            index++;
        }

        bindPager(viewPager);
    }

    /**
     * Same as setItems but takes the widgets as varargs.
     */
    public final void setItemArray(ViewPager viewPager, BaseWidget... tabs) {
        pager = viewPager;

        int index = 0;
        for (BaseWidget t : tabs) {
            this.tabs.add(t);
            t.position = index;
            bindClick(t);
            index++;
        }

        bindPager(viewPager);
    }

    private void bindPager(ViewPager viewPager) {
        viewPager.setAdapter(this);
        // Keeping up to five pages on each side attached means those tab widgets are not destroyed
        // and re-added while swiping.
        viewPager.setOffscreenPageLimit(5);//这样就能不移除目标
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (pageSelectListener!= null) {
                    // The selected widget is looked up by the same index the pager reports.
                    pageSelectListener.accept(position, tabs.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void bindClick(BaseWidget item) {
        item.view.setOnClickListener(PagerItemClickListener.create(this, item));
    }
}
