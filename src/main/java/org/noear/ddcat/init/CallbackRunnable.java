/*
 * Adapts an Action to a Runnable so it can be passed to Handler posting methods; run just invokes
 * the wrapped Action.
 */
package org.noear.ddcat.init;

import me.app.common.Action;

final class CallbackRunnable implements Runnable {
    public static Runnable wrap(Action callback){
        return new CallbackRunnable(callback);
    }
    private final Action callback;

    private  CallbackRunnable(Action callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.run();
    }
}
