/*
 * Pages a chapter history with one zoomable picture view per page. The page count comes from
 * dataSource, and each page view is built fresh when the pager asks for it. The view is then
 * handed to itemCreatedListener so the owner can fill it. The pager removes that same view when
 * the page is destroyed.
 */
package org.noear.ddcat.controller.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import me.app.common.BiCallback;
import me.app.common.Callback;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.navigation.PageHistory;
import org.noear.ddcat.widget.cell.PicZoomView;

public final class CardPagerAdapter extends PagerAdapter {
    public BaseFragment context;
    public Callback<Integer> pageListener;
    public BiCallback<Integer, PicZoomView> itemCreatedListener;
    public PageHistory dataSource = null;

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public final int getCount() {
        // With no history assigned the pager shows zero pages instead of failing on a null
        // dataSource.
        if (dataSource == null)
            return 0;
        else
            return dataSource.getChapterCount();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        // A new view is made on every call and is never reused, so any content has to be supplied
        // through itemCreatedListener.
        PicZoomView pageView = new PicZoomView(context);

        container.addView(pageView);
        if (itemCreatedListener != null) {
            itemCreatedListener.accept(position, pageView);
        }
        return pageView;
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as the page key, so equality with the view
        // identifies the page.
        return arg0.equals(arg1);
    }
}
