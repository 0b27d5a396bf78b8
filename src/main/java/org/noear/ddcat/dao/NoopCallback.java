/*
 * Shared BiCallback whose accept ignores both the result and the body, for calls whose response
 * needs no handling.
 */
package org.noear.ddcat.dao;

import me.app.common.BiCallback;

final class NoopCallback implements BiCallback {
    private static final NoopCallback instance = new NoopCallback();

    private NoopCallback() {
    }

    public static BiCallback getInstance() {
        return instance;
    }

    @Override
    public final void accept(Object result, Object body) {
    }
}
