package org.noear.ddcat.dao;

import me.app.common.Callback;

import org.noear.ddcat.R;
import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.dao.download.AddinDao;

/**
 * Receives a BookSource, or null when there is no right. A source starts the add-in download; null
 * ends the flow with a toast.
 */
final class RightCheckCallback implements Callback {
    private final BaseActivity host;
    private final Callback callback;

    RightCheckCallback(BaseActivity host, Callback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void accept(Object t) {
        BaseActivity host = this.host;
        Callback callback = this.callback;
        BookSource source = (BookSource) t;
        if (source != null) {
            // Below the quota (len false) download saves the plugin; at or past it the plugin is
            // installed without saving and the install callback shows the hint.
            boolean len = AddinDao.count() >= Session.maxAddinCount();
            AddinClientApi.download(source.source, !len, new AddinInstallCallback(host, callback, len));
        } else {
            // The callback hears null before the loading popup is dismissed and the toast is
            // shown.
            callback.accept(null);
            DialogUtils.dismissLoading(host);
            DialogUtils.showToast(R.string.hint_addin_no_right);
        }
    }
}
