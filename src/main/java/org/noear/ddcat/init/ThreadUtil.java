/*
 * Schedules Action callbacks through Handlers: one posts a delayed run on the calling thread's
 * looper, and the other runs the callback on the main thread.
 */
package org.noear.ddcat.init;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import me.app.common.Action;

public final class ThreadUtil {
    public static void postDelayed2(int delay, Action callback){
        // Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. delay is in milliseconds.
        Handler h2 = new Handler();
        h2.postDelayed(CallbackRunnable.wrap(callback),delay);
    }

    public static void postToMain(Action callback) {
        Handler h2 = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg1) {
                callback.run();
            }
        };

        // The message code is never checked; any message delivered to this handler runs the
        // callback once on the main looper.
        h2.sendEmptyMessage(1);
    }
}
