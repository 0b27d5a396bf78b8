/*
 * Adapts an Action into a dialog button listener: a click runs the action, and a null action does
 * nothing, so the button only closes the dialog.
 */
package org.noear.ddcat.dao;

import android.content.DialogInterface;

import me.app.common.Action;

final class ActionClickListener implements DialogInterface.OnClickListener {
    private final Action action;

    private ActionClickListener(Action action) {
        this.action = action;
    }

    public static DialogInterface.OnClickListener of(Action action) {
        return new ActionClickListener(action);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Action action = this.action;
        if (action != null) {
            action.run();
        }
    }
}
