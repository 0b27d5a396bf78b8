/*
 * One shared instance of a two-argument callback that ignores both arguments, for callers that
 * require a callback.
 */
package org.noear.ddcat.dao.hub;

import me.app.common.BiCallback;

final class NoopConsumer implements BiCallback {
    private static final NoopConsumer instance = new NoopConsumer();

    private NoopConsumer() {
    }

    public static BiCallback getInstance() {
        return instance;
    }

    @Override
    public void accept(Object o, Object o2) {

    }
}
