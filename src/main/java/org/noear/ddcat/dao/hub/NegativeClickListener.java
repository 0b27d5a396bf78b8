/*
 * Dialog click handler for the negative choice: it sets the owner's confirmed flag to false,
 * dismisses the dialog, then passes false to the callback, so the flag is already updated when the
 * callback runs.
 */
package org.noear.ddcat.dao.hub;

import android.content.DialogInterface;

import me.app.common.Callback;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    private final SiteSource owner;
    private final Callback callback;

    private NegativeClickListener(SiteSource owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static DialogInterface.OnClickListener create(SiteSource owner, Callback callback) {
        return new NegativeClickListener(owner, callback);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.confirmed = false;
        dialog.dismiss();
        callback.accept(false);
    }
}
