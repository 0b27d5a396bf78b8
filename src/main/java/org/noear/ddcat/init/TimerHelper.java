/*
 * Repeats an Action on the main thread: start posts a Runnable that runs the action and then posts
 * itself again after the period, and stop removes it.
 */
package org.noear.ddcat.init;

import android.os.Handler;
import android.os.Looper;

import me.app.common.Action;

/**
 * Runs an Action on the main looper every period until stopped.
 */
public final class TimerHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Action action;
    private int periodMs;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            action.run();
            handler.postDelayed(this, periodMs);
        }
    };

    public TimerHelper(Action action) {
        this.action = action;
    }

    public TimerHelper start(int periodMs) {
        this.periodMs = periodMs;
        // Removing first lets start be called again to change the period without two tick chains
        // running side by side.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, periodMs);
        return this;
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
