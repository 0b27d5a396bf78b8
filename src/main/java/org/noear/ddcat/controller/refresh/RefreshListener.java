package org.noear.ddcat.controller.refresh;

import com.jingchen.pulltorefresh.c;
import com.jingchen.pulltorefresh.f;

/**
 * Both pull gestures defer their work by posting a message with a 100 delay.
 */
final class RefreshListener implements f {
    final UserFragment owner;

    RefreshListener(UserFragment owner){
        this.owner = owner;
    }

    @Override
    public final void a(c refreshLayout) {
        // Pull-down reloads nothing. The handler only calls back the layout.
        PullDownHandler pullDownHandler = new PullDownHandler(this, refreshLayout);
        pullDownHandler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public final void b(c refreshLayout) {
        // Pull-up queries the user's topics again.
        PullUpHandler pullUpHandler = new PullUpHandler(this, refreshLayout);
        pullUpHandler.sendEmptyMessageDelayed(0, 100);
    }
}
