package org.noear.ddcat.dao.hub;

import me.app.common.b_2;

/**
 * Stateless, so one shared instance serves every caller.
 */
final class NoopConsumer2 implements b_2 {
    private static final NoopConsumer2 INSTANCE = new NoopConsumer2();

    private NoopConsumer2() {
    }

    public static b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public final void a(Object obj) {
    }
}
