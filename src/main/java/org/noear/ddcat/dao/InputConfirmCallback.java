/*
 * Adapts a dialog's Boolean result to a two-argument callback: true passes true along with the
 * EditText text read at click time, and false passes false and null.
 */
package org.noear.ddcat.dao;

import android.widget.EditText;

import me.app.common.BiCallback;
import me.app.common.Callback;

final class InputConfirmCallback implements Callback {
    private final BiCallback callback;
    private final EditText input;

    InputConfirmCallback(BiCallback callback, EditText input) {
        this.callback = callback;
        this.input = input;
    }

    @Override
    public final void accept(Object t) {
        BiCallback callback = this.callback;
        EditText input = this.input;
        if ((Boolean) t) {
            callback.accept(true, input.getText().toString());
        } else {
            callback.accept(false, null);
        }
    }
}
