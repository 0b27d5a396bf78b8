/*
 * Binds a fragment and an item to a click handler that hands both to SiteDialogs.openOrCopy
 * whenever the view is clicked.
 */
package org.noear.ddcat.dao.hub;

import android.view.View;

import org.noear.ddcat.controller.BaseFragment;
import org.noear.sited.o;

final class ControllerClickListener implements View.OnClickListener {
    private final BaseFragment controller;
    private final o item;

    private ControllerClickListener(BaseFragment controller, o item) {
        this.controller = controller;
        this.item = item;
    }

    /**
     * Each call returns a new listener; the constructor is private, so this is the only way to
     * build one.
     */
    public static View.OnClickListener create(BaseFragment controller, o item) {
        return new ControllerClickListener(controller, item);
    }

    @Override
    public final void onClick(View view) {
        SiteDialogs.openOrCopy(controller, item);
    }
}
