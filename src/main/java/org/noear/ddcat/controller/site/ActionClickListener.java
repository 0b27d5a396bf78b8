/*
 * Forwards clicks to Book4Activity2: the static create wraps a target activity, and each click
 * calls Book4Activity2.access$3200 with that target, ignoring the clicked view.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class ActionClickListener
    implements View.OnClickListener
{

    private final Book4Activity2 target;

    private ActionClickListener(Book4Activity2 target) {
        this.target = target;
    }

    public static View.OnClickListener create(Book4Activity2 target) {
        return (new ActionClickListener(target));
    }

    @Override
    public final void onClick(View view) {
        Book4Activity2.access$3200(target);
    }

}
