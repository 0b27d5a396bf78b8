/*
 * getInstance always returns the same shared instance, and the private constructor prevents any
 * other from being made.
 */
package org.noear.ddcat.controller.site;

import me.app.common.Action;

/**
 * Stateless shared Action whose run does nothing.
 */
final class NoopCallback implements Action {
    private static final NoopCallback INSTANCE = new NoopCallback();

    private NoopCallback() {}

    public static Action getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() {}
}
