/*
 * Opens a site source when called with state 1 and, if notify is set, posts it on the event bus as
 * a new shelf item; any other state is ignored.
 */
package org.noear.ddcat.store;

import me.app.common.TriCallback;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.model.ShelfItem;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.EventBus;

/**
 * 回调：添加站源
 * */
final class AddinCallback implements TriCallback<Integer, Boolean, SiteSource> {
    private final BaseFragment controller;

    AddinCallback(BaseFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(Integer state, Boolean notify, SiteSource bookSource) {
        // state is unboxed here, so it must not be null; notify is unboxed only on this branch.
        if (state == 1) {
            //::打开站源
            Navigator.openSource(controller, bookSource.url, bookSource.title);

            if(notify) {
                EventBus.post("On_Addin_Add", new Object[]{new ShelfItem(bookSource)});
            }
        }
    }
}
