/*
 * Dialog click handler for the positive choice: it sets the owner's confirmed flag to true,
 * dismisses the dialog, then passes true to the callback, so the flag is already updated when the
 * callback runs.
 */
package org.noear.ddcat.dao.hub;

import android.content.DialogInterface;

import me.app.common.Callback;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    private final SiteSource owner;
    private final Callback callback;

    private PositiveClickListener(SiteSource owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static DialogInterface.OnClickListener create(SiteSource owner, Callback callback) {
        return new PositiveClickListener(owner, callback);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.confirmed = true;
        dialog.dismiss();
        callback.accept(true);
    }
}
