package org.noear.ddcat.controller.refresh;

import me.app.common.b_2;

/**
 * Shared callback for sendReply. A non-Integer result throws ClassCastException.
 */
final class PkResultCallback implements b_2 {
    private static final PkResultCallback INSTANCE = new PkResultCallback();

    private PkResultCallback() {
    }

    public static b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public final void a(Object integer) {
        ((Integer) integer).intValue();
    }
}
