package org.noear.ddcat.controller.refresh;

import android.os.Handler;
import android.os.Message;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.OnRefreshListener;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.api.SocialApi;

/**
 * Pull-to-refresh handler for the followers list. A pull-down only ends the refresh animation
 * after 100 ms. Pulling up fetches followers into the fragment's holder, refreshes the list and
 * reports whether anything was added.
 */
final class FansRefreshListener implements OnRefreshListener {

    final FansFragment fragment;

    FansRefreshListener(FansFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public final void onRefresh(final PullToRefreshLayout refresh) {
        // Nothing is reloaded here; the delayed message ends the refresh with state 0.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                refresh.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 100);
    }


    @Override
    public final void onLoadMore(final PullToRefreshLayout refresh) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The fetch runs after a 100 ms delay and writes into the same holder the
                // adapter's list comes from, so notifyDataSetChanged shows the new rows.
                SocialApi.loadFollowers(fragment.holder, (rst) -> {
                    // Success needs both a result of 1 and a holder position above 0; otherwise
                    // the finish state is 1.
                    if (rst == 1 && fragment.holder.position > 0) {
                        fragment.adapter.notifyDataSetChanged();
                        refresh.loadMoreFinish(0);//设置刷新完成
                    } else {
                        fragment.adapter.notifyDataSetChanged();
                        refresh.loadMoreFinish(1);//设置刷新完成(没有追加数据)

                        // The no-more-content toast appears only when the holder's lastUpdated is
                        // negative, not on every empty load.
                        if (fragment.holder.lastUpdated < 0) {
                            DialogUtils.showToast(R.string.hint_content_nomore);
                        }
                    }
                });
            }
        }.sendEmptyMessageDelayed(0, 100);
    }
}
