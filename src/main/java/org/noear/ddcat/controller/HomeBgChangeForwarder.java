/*
 * Ignores the callback message and passes its owning fragment to BaseHomeFragment.onHomeBgChanged.
 */
package org.noear.ddcat.controller;

import me.app.common.Callback;

final class HomeBgChangeForwarder implements Callback {
    private final BaseHomeFragment owner;

    HomeBgChangeForwarder(BaseHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object msg) {
        BaseHomeFragment.onHomeBgChanged(this.owner);
    }
}
