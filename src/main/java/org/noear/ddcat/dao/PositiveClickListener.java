/*
 * Turns a dialog button click into callback.accept(true), whatever the button index;
 * DialogUtils.showConfirmDialog attaches it to the positive button, so the callback must be
 * non-null.
 */
package org.noear.ddcat.dao;

import android.content.DialogInterface;

import me.app.common.Callback;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    private final Callback callback;

    private PositiveClickListener(Callback callback) {
        this.callback = callback;
    }

    public static DialogInterface.OnClickListener of(Callback callback) {
        return new PositiveClickListener(callback);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.callback.accept(true);
    }
}
