/*
 * Handles a tap on a shared module card. It closes the dialog that holds the card, builds a
 * BookBase from the three captured strings and opens that module with the captured index.
 */
package org.noear.ddcat.controller.refresh;

import android.app.AlertDialog;
import android.view.View;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.model.BookBase;

final class ReplyClickListener implements View.OnClickListener {
    private final UserFragment owner;
    private final AlertDialog dialog;
    private final String firstText;
    private final String secondText;
    private final String thirdText;
    private final int index;

    private ReplyClickListener(UserFragment owner, AlertDialog dialog, String firstText, String secondText, String thirdText, int index) {
        this.owner = owner;
        this.dialog = dialog;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.index = index;
    }

    public static View.OnClickListener create(UserFragment owner, AlertDialog dialog, String firstText, String secondText, String thirdText, int index) {
        return new ReplyClickListener(owner, dialog, firstText, secondText, thirdText, index);
    }

    @Override
    public final void onClick(View v) {
        this.dialog.cancel();

        BookBase info = new BookBase();
        // The first, second and third strings become url, logo and name; UserFragment passes the
        // module hash, icon and name in that order, and the dtype as the index.
        info.url = firstText;
        info.logo = secondText;
        info.name = thirdText;

        Navigator.openModule(this.owner, info, index);
    }
}
