/*
 * Gives sections pull-to-refresh behaviour through one shared listener. Each pull waits 100 ms and
 * then asks controller.moveNext to step one unit. On success it calls loadData, with isPost false
 * for refresh and true for load-more, and finishes the gesture with 0 on success or 1 on failure.
 * When moveNext returns false, it shows a no-more-content hint and finishes with 1.
 */
package org.noear.ddcat.controller.site;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.OnRefreshListener;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.init.ThreadUtil;

public abstract class PullRefreshSectionFragment extends ScreenSectionFragment {
    @Override
    public final boolean isPullEnabled() {
        return true;
    }

    protected OnRefreshListener pullListener = new OnRefreshListener() {
        @Override
        public final void onRefresh(PullToRefreshLayout direction) {
            ThreadUtil.postDelayed2(100, () -> {
                //向前（注意颠倒处理）
                if (controller.moveNext(controller.isPagedMode() ? -1 : 1)) {
                    // The callback must be invoked, or the refresh indicator is never finished.
                    loadData(false, isOk -> {
                        if (isOk)
                            direction.refreshFinish(0);
                        else
                            direction.refreshFinish(1);
                    });
                }else{
                    // moveNext returned false, meaning there is nothing further in this direction.
                    DialogUtils.showMessage(R.string.hint_content_nomore);
                    direction.refreshFinish(1);
                }
            });
        }

        @Override
        public final void onLoadMore(PullToRefreshLayout direction) {
            ThreadUtil.postDelayed2(100, () -> {
                //向后（注意颠倒处理）
                if (controller.moveNext(controller.isPagedMode() ? 1 : -1)) {
                    loadData(true, isOk -> {
                        if (isOk)
                            direction.loadMoreFinish(0);
                        else
                            direction.loadMoreFinish(1);
                    });
                }else{
                    DialogUtils.showMessage(R.string.hint_content_nomore);
                    direction.loadMoreFinish(1);
                }
            });
        }
    };
}
