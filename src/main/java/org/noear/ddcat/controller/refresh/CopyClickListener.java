/*
 * Copies the owner fragment's user ID to the clipboard as text and shows the state_copy toast.
 */
package org.noear.ddcat.controller.refresh;

import android.view.View;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.init.ClipboardUtil;

final class CopyClickListener implements View.OnClickListener {
    private final UserFragment owner;

    private CopyClickListener(UserFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(UserFragment owner) {
        return new CopyClickListener(owner);
    }

    @Override
    public final void onClick(View arg0) {
        // Appending "" turns the long ID into its decimal string, so 1024 becomes "1024".
        ClipboardUtil.copyText(this.owner.userId + "");
        DialogUtils.showToast(R.string.state_copy);
    }
}
