package com.jingchen.pulltorefresh;

/**
 * Listener of a pull-to-refresh layout: onRefresh is called when a pull down is released past
 * the header, onLoadMore when a pull up is released past the footer. The listener reports the
 * end through the layout's refreshFinish(result) or loadMoreFinish(result).
 */
public interface OnRefreshListener {
    void onRefresh(PullToRefreshLayout layout);

    void onLoadMore(PullToRefreshLayout layout);
}
