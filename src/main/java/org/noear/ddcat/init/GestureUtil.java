/*
 * Wires gesture detection onto a view: touches reach a GestureDetector through TouchAdapter, and
 * the detector reports down, tap, double-tap and long-press events to one callback keyed by
 * GestureType.
 */
package org.noear.ddcat.init;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import me.lib.util.AuthCallback;

public final class GestureUtil {
    public static void bindGesture(View view, final AuthCallback<Boolean, GestureType, MotionEvent> gestureDone) {
        GestureDetector gd = new GestureDetector(view.getContext(), new GestureAdapter(gestureDone));
        // This replaces any touch listener the view already had.
        view.setOnTouchListener(TouchAdapter.create(gd));
    }

    public enum GestureType {
        onDown,
        onSingleTapUp,
        onLongPress,
        onDoubleTap
    }
}
