/*
 * Clears only the logo image cache when the user confirms. It follows the same confirm, loading
 * and toast sequence as the other clear links in this package.
 */
package org.noear.ddcat.controller.other;

import android.view.View;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.init.ThreadUtil;

final class ClearLogoClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    public static View.OnClickListener create(SettingsFragment fragment) {
        return new ClearLogoClickListener(fragment);
    }

    private ClearLogoClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // On cancel the callback receives false, and no loading message is shown.
        DialogUtils.showDefaultConfirmDialog(fragment.host, R.string.dialog_txt_del_logo_cache, R.string.btn_ok, R.string.btn_cancel, (isConfirm) -> {
            if (isConfirm) {
                DialogUtils.showLoadingMessage(fragment.host, R.string.hint_do_del);

                // The work is deferred through ThreadUtil.postDelayed2 with 100; dismissing the
                // loading message follows clearLogoCache inside the same task.
                ThreadUtil.postDelayed2(100, () -> {
                    ImageLoader.clearLogoCache();

                    DialogUtils.dismissLoading(fragment.host);
                    DialogUtils.showToast(R.string.state_del);
                });
            }
        });
    }
}
