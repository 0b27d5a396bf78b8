/*
 * Handles the pull-up load-more message: it queries more topics for the owner's profile into the
 * shared userInfo. When the query reports success, it points the adapter at the updated item list
 * and redraws the grid.
 */
package org.noear.ddcat.controller.refresh;

import android.os.Handler;
import android.os.Message;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.api.ApiCalls;

final class PullUpHandler extends Handler {
    final RefreshListener listener;
    final PullToRefreshLayout refresher;

    PullUpHandler(RefreshListener listener, PullToRefreshLayout refresher){
        this.listener = listener;
        this.refresher = refresher;
    }

    @Override
    public final void handleMessage(Message msg) {
        ApiCalls.queryTopics(listener.owner.userId, Session.userId, listener.owner.userInfo, bookList -> {
            if (bookList) {
                //更新数据
                listener.owner.adapter.items = listener.owner.userInfo.items;
                listener.owner.adapter.notifyDataSetChanged();
            }

            // loadMoreFinish runs whether or not the query succeeded, so the load-more footer
            // always ends.
            refresher.loadMoreFinish(0);
        });
    }
}
