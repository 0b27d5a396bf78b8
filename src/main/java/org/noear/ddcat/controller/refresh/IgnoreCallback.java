/*
 * Shared stateless callback that accepts any result and does nothing with it, for calls whose
 * outcome is not acted on.
 */
package org.noear.ddcat.controller.refresh;

import me.app.common.Callback;

final class IgnoreCallback implements Callback {
    private static final IgnoreCallback INSTANCE = new IgnoreCallback();

    private IgnoreCallback() {
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object integer) {
    }
}
