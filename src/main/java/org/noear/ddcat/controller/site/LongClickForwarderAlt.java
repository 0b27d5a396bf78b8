/*
 * Long-press listener that passes the pressed view to its wrapped click listener's onClick, then
 * returns true so no further long-click handling runs.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

/*package*/ final class LongClickForwarderAlt implements View.OnLongClickListener {
    private final View.OnClickListener listener;

    private LongClickForwarderAlt(View.OnClickListener listener) {
        this.listener = listener;
    }

    public static View.OnLongClickListener create(View.OnClickListener listener) {
        return new LongClickForwarderAlt(listener);
    }

    @Override
    public boolean onLongClick(View view) {
        listener.onClick(view);
        return true;
    }
}
