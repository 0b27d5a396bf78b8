/*
 * Turns a long press into a call of the wrapped click listener with the same view, and always
 * reports the long press as consumed by returning true.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

/*package*/ final class LongClickForwarder implements View.OnLongClickListener {
    private final View.OnClickListener listener;

    private LongClickForwarder(View.OnClickListener listener) {
        this.listener = listener;
    }

    public static View.OnLongClickListener create(View.OnClickListener listener) {
        return new LongClickForwarder(listener);
    }

    @Override
    public boolean onLongClick(View view) {
        listener.onClick(view);
        return true;
    }
}
