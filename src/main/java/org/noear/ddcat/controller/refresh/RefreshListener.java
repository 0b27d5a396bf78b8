/*
 * Turns pull-to-refresh gestures into delayed work. Each gesture creates a fresh handler bound to
 * the layout and posts one empty message 100 ms later, so the handler runs on the thread that
 * created it, after a short pause.
 */
package org.noear.ddcat.controller.refresh;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.OnRefreshListener;

final class RefreshListener implements OnRefreshListener {
    final UserFragment owner;

    RefreshListener(UserFragment owner){
        this.owner = owner;
    }

    @Override
    public final void onRefresh(PullToRefreshLayout refreshLayout) {
        PullDownHandler pullDownHandler = new PullDownHandler(this, refreshLayout);
        pullDownHandler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public final void onLoadMore(PullToRefreshLayout refreshLayout) {
        PullUpHandler pullUpHandler = new PullUpHandler(this, refreshLayout);
        pullUpHandler.sendEmptyMessageDelayed(0, 100);
    }
}
