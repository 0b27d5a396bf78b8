/*
 * Acts on a confirm dialog's Boolean answer. When the answer is true it navigates the fragment
 * with code 999; false does nothing. UpdatePromptCallback uses it for the add-in update prompt.
 */
package org.noear.ddcat.dao;

import me.app.common.Callback;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.controller.BaseFragment;

final class ConfirmCallback implements Callback {
    private final BaseFragment controller;

    ConfirmCallback(BaseFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(Object result) {
        BaseFragment controller = this.controller;
        if ((Boolean) result) {
            Navigator.navigate(controller, 999);
        }
    }
}
