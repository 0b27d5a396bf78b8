/*
 * On long press, shows the QR share popup for the current source, or a toast refusing to share a
 * private source.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.QrShare;

final class ShareLongClickListener2 implements View.OnLongClickListener {
    private final SiteMainBase fragment;

    private ShareLongClickListener2(SiteMainBase fragment) {
        this.fragment = fragment;
    }

    public static View.OnLongClickListener create(SiteMainBase fragment) {
        return new ShareLongClickListener2(fragment);
    }

    @Override
    public final boolean onLongClick(View v) {
        // Needs loaded content and a set source; otherwise the press is consumed silently.
        if (fragment.contentCache != null && fragment.source != null) {
            if (fragment.source.isPrivate()) {
                DialogUtils.showToast(R.string.hint_not_share);
            } else {
                QrShare.bindQrView(fragment.getView(), fragment.qrcodePop, fragment.source, fragment.source.url, fragment.source.name);
            }
        }

        // Returning true consumes the press, so the click listener on the same button
        // (AddSourceClickListener) does not fire as well.
        return true;
    }
}
