/*
 * Forwards four GestureDetector callbacks to one AuthCallback, tagging each event with its
 * GestureType and returning the callback's Boolean to the detector where a result is expected.
 */
package org.noear.ddcat.init;

import android.view.GestureDetector;
import android.view.MotionEvent;

import me.lib.util.AuthCallback;

final class GestureAdapter extends GestureDetector.SimpleOnGestureListener {
    final AuthCallback<Boolean, GestureUtil.GestureType, MotionEvent> callback;

    GestureAdapter(AuthCallback<Boolean, GestureUtil.GestureType, MotionEvent> callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        // The Boolean is unboxed here, so the callback must not return null.
        return callback.invoke(GestureUtil.GestureType.onDoubleTap, e);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return callback.invoke(GestureUtil.GestureType.onDown, e);
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        // onLongPress returns void, so the callback's answer is discarded.
        callback.invoke(GestureUtil.GestureType.onLongPress, e);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return callback.invoke(GestureUtil.GestureType.onSingleTapUp, e);
    }
}
