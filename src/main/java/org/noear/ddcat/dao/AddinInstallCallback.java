/*
 * Handles the outcome of an add-in install. It closes the loading dialog first. On result 1 it
 * hands the raw value to the caller's callback, then either shows the install-more hint or, when
 * hasNew is true, posts an On_Addin_Add event carrying a ShelfItem built from that value. Any
 * other result gives the callback null and shows an error toast.
 */
package org.noear.ddcat.dao;

import me.app.common.Callback;
import me.app.common.TriCallback;

import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.model.ShelfItem;

final class AddinInstallCallback implements TriCallback {
    private final BaseActivity context;
    private final Callback callback;
    private final boolean installMore;

    AddinInstallCallback(BaseActivity context, Callback callback, boolean installMore) {
        this.context = context;
        this.callback = callback;
        this.installMore = installMore;
    }

    @Override
    public final void accept(Object result, Object hasNew, Object raw) {
        BaseActivity context = this.context;
        Callback callback = this.callback;
        boolean installMore = this.installMore;

        DialogUtils.dismissLoading(context);

        if (((int) result) == 1) {
            callback.accept(raw);
            if (installMore) {
                DialogUtils.showToast(R.string.hint_addin_install_more);
            } else if ((boolean) hasNew) {
                // raw must be a SiteSource on this path, because it is cast before being wrapped;
                // hasNew is only read when installMore is false.
                EventBus.post("On_Addin_Add", new Object[]{new ShelfItem((SiteSource) raw)});
            }
        } else {
            callback.accept(null);

            DialogUtils.showToast(R.string.error_down_addin);
        }
    }
}
