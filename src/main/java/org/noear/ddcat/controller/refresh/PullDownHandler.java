/*
 * Handles the pull-down refresh message: it only ends the refresh animation with code 0 and does
 * not reload any data.
 */
package org.noear.ddcat.controller.refresh;

import android.os.Handler;
import android.os.Message;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

final class PullDownHandler extends Handler {
    final RefreshListener listener;
    final PullToRefreshLayout refresher;

    PullDownHandler(RefreshListener listener, PullToRefreshLayout refresher){
        this.listener = listener;
        this.refresher = refresher;
    }

    @Override
    public final void handleMessage(Message msg) {
        refresher.refreshFinish(0);
    }
}
