/*
 * Handles a tap on a shared link: it cancels the dialog showing the link, then passes the captured
 * text to UrlRouter.route along with the owner fragment.
 */
package org.noear.ddcat.controller.refresh;

import android.app.AlertDialog;
import android.view.View;

import org.noear.ddcat.store.UrlRouter;

final class SendClickListener implements View.OnClickListener {
    private final UserFragment owner;
    private final AlertDialog dialog;
    private final String text;

    private SendClickListener(UserFragment owner, AlertDialog dialog, String text) {
        this.owner = owner;
        this.dialog = dialog;
        this.text = text;
    }

    public static View.OnClickListener create(UserFragment owner, AlertDialog dialog, String text) {
        return new SendClickListener(owner, dialog, text);
    }

    @Override
    public final void onClick(View v) {
        // The dialog is captured because the listener is attached only after showViewDialog has
        // created and returned it.
        this.dialog.cancel();
        UrlRouter.route(this.owner, text);
    }
}
