package org.noear.ddcat.controller.refresh;

import me.app.common.b_2;

/**
 * Shared stateless callback that discards its result.
 */
final class IgnoreCallback implements b_2 {
    private static final IgnoreCallback INSTANCE = new IgnoreCallback();

    private IgnoreCallback() {
    }

    public static b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public final void a(Object integer) {
    }
}
