/*
 * Long-press handler for the share button. It binds the QR popup to the book's url and name, or
 * shows a not-shareable hint when the site is private.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.QrShare;

//分享按钮
final class Book7ShareLongClickListener implements View.OnLongClickListener {
    private final BookSiteFragment fragment;

    private Book7ShareLongClickListener(BookSiteFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnLongClickListener create(BookSiteFragment fragment) {
        return new Book7ShareLongClickListener(fragment);
    }

    @Override
    public final boolean onLongClick(View view) {
        // Every path returns true, including before the site loads, so the long press is consumed
        // and no ordinary click follows it.
        if (fragment.site == null) {
            return true;
        }

        if (fragment.site.isPrivate()) {
            DialogUtils.showMessage(R.string.hint_not_share);
        } else {
            QrShare.bindQrView(fragment.getView(), fragment.qrcodePop, fragment.site, fragment.bookInfo.url, fragment.bookInfo.name);
        }

        return true;
    }
}
