/*
 * Turns a dialog button click into callback.accept(false), whatever the button index;
 * DialogUtils.showTitledViewDialog uses it for the negative button, so the callback must be
 * non-null.
 */
package org.noear.ddcat.dao;

import android.content.DialogInterface;

import me.app.common.Callback;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    private final Callback callback;

    private NegativeClickListener(Callback callback) {
        this.callback = callback;
    }

    public static DialogInterface.OnClickListener of(Callback callback) {
        return new NegativeClickListener(callback);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.callback.accept(false);
    }
}
