/*
 * Adapts a two-argument AuthCallback to Book4Activity.access$2600 for one activity, casting both
 * arguments and returning that method's result unchanged.
 */
package org.noear.ddcat.controller.site;

import android.view.MotionEvent;

import me.lib.util.AuthCallback;

import org.noear.ddcat.init.GestureUtil;

/**
 * The first argument must be a GestureUtil.GestureType, the second its MotionEvent.
 */
final class Book4FunctionAdapter implements AuthCallback {
    private final Book4Activity activity;

    Book4FunctionAdapter(Book4Activity book4Activity) {
        activity = book4Activity;
    }

    @Override
    public final Object invoke(Object gestureType, Object other) {
        // Wrong argument types fail with a ClassCastException before the activity is reached.
        return Book4Activity.access$2600(activity, (GestureUtil.GestureType) gestureType, (MotionEvent) other);
    }
}
