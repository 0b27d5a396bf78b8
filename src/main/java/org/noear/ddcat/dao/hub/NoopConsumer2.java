/*
 * Shared do-nothing Callback: getInstance always returns the same object, and accept ignores its
 * argument.
 */
package org.noear.ddcat.dao.hub;

import me.app.common.Callback;

final class NoopConsumer2 implements Callback {
    private static final NoopConsumer2 INSTANCE = new NoopConsumer2();

    private NoopConsumer2() {
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object obj) {
    }
}
