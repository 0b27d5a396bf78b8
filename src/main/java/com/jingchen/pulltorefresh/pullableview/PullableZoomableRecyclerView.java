/*
 * Implements Pullable for the zoomable list. Pull-down is allowed when item 0 shows with its top
 * at or below the view's top, pull-up when the last item's bottom is within the measured height,
 * and both when there are no items.
 */
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.jingchen.pulltorefresh.ZoomableRecyclerView;

public class PullableZoomableRecyclerView extends ZoomableRecyclerView implements Pullable {

    public PullableZoomableRecyclerView(Context context) {
        super(context);
    }

    public PullableZoomableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableZoomableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean canPullDown() {
        LinearLayoutManager layoutManager = (LinearLayoutManager)this.getLayoutManager();
        // getTop uses layout coordinates, so the zoom and pan applied in dispatchDraw are ignored
        // here.
        return layoutManager.getItemCount() == 0 ? true : layoutManager.findFirstVisibleItemPosition() == 0 && this.getChildAt(0).getTop() >= 0;
    }

    @Override
    public final boolean canPullUp() {
        LinearLayoutManager layoutManager = (LinearLayoutManager)this.getLayoutManager();
        if (layoutManager.getItemCount() == 0) {
            // 没有item的时候也可以上拉加载
            return true;
        } else {
            // 滑到底部了
            if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                // The index is last minus first visible position; a null child makes pull-up
                // false.
                View bottomChildView = this.getChildAt(layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition());
                if (bottomChildView != null && bottomChildView.getBottom() <= this.getMeasuredHeight()) {
                    return true;
                }
            }

            return false;
        }
    }
}
