/*
 * Ignores its argument and passes the fragment to UserInfoFragment.onUnbound. onUnbindConfirmed
 * wraps it in a RefreshCallback for the unbind request.
 */
package org.noear.ddcat.controller.user;

import me.app.common.Callback;

final class UnbindCallback implements Callback {
    private final UserInfoFragment fragment;

    UnbindCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        UserInfoFragment.onUnbound(fragment);
    }
}
