/*
 * Forwards long presses to Book4Activity2: create wraps the target, and onLongClick returns
 * whatever Book4Activity2.access$3300 gives for it, which tells Android whether the press was
 * consumed.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class ActionLongClickListener
    implements View.OnLongClickListener
{

    private final Book4Activity2 target;

    private ActionLongClickListener(Book4Activity2 target) {
        this.target = target;
    }

    public static View.OnLongClickListener create(Book4Activity2 target) {
        return (new ActionLongClickListener(target));
    }

    @Override
    public final boolean onLongClick(View view) {
        return Book4Activity2.access$3300(target);
    }

}
