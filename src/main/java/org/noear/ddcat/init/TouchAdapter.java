/*
 * Feeds every touch event on a view to a GestureDetector without consuming it. GestureUtil creates
 * it through create.
 */
package org.noear.ddcat.init;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class TouchAdapter implements View.OnTouchListener {
    public static View.OnTouchListener create(GestureDetector gd) {
        return new TouchAdapter(gd);
    }

    private final GestureDetector gd;

    private TouchAdapter(GestureDetector gd) {
        this.gd = gd;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.gd.onTouchEvent(event);
        // Returning false lets the view go on handling the event itself, for example clicks and
        // scrolling.
        return false;
    }
}
