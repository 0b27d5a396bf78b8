/*
 * Shared stateless callback for sent replies: it unboxes the result as an Integer and drops it, so
 * a non-Integer value throws ClassCastException.
 */
package org.noear.ddcat.controller.refresh;

import me.app.common.Callback;

final class PkResultCallback implements Callback {
    private static final PkResultCallback INSTANCE = new PkResultCallback();

    private PkResultCallback() {
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object integer) {
        ((Integer) integer).intValue();
    }
}
