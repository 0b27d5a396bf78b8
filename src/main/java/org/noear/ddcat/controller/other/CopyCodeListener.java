/*
 * Copies the text currently shown in the invitation code view to the clipboard and confirms the
 * copy with a short message.
 */
package org.noear.ddcat.controller.other;

import android.view.View;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.init.ClipboardUtil;

final class CopyCodeListener implements View.OnClickListener {

    private final InvitationBase base;

    private CopyCodeListener(InvitationBase base) {
        this.base = base;
    }

    public static View.OnClickListener create(InvitationBase base) {
        return new CopyCodeListener(base);
    }

    @Override
    public final void onClick(View v) {
        // The text is read at click time, so it matches whatever onStart last set.
        ClipboardUtil.copyText(this.base.codeView.getText().toString());
        DialogUtils.showMessage(R.string.state_copy);
    }

}
