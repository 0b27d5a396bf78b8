/*
 * Wipes offline data after the user confirms. It resets SyncManager, clears the downloaded records
 * and the download queue, and calls ImageLoader.clearAllCache. The clearing runs in a task posted
 * through ThreadUtil.postDelayed2, after the loading message is already on screen.
 */
package org.noear.ddcat.controller.other;

import android.view.View;

import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.SyncManager;
import org.noear.ddcat.dao.download.DownloadDao;
import org.noear.ddcat.init.ThreadUtil;

final class ClearDataClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    public static View.OnClickListener create(SettingsFragment fragment) {
        return new ClearDataClickListener(fragment);
    }

    private ClearDataClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DialogUtils.showDefaultConfirmDialog(fragment.host, R.string.dialog_txt_del_all_offline, R.string.btn_ok, R.string.btn_cancel, (isConfirm) -> {
            if (isConfirm) {
                DialogUtils.showLoadingMessage(fragment.host, R.string.hint_do_del);

                // The loading message is dismissed and the toast shown inside the same task, so
                // both happen only after all four clearing calls have returned.
                ThreadUtil.postDelayed2(100, () -> {
                    SyncManager.reset();

                    DownloadDao.clearDowned();
                    DownloadDao.clearQueue();
                    ImageLoader.clearAllCache();

                    DialogUtils.dismissLoading(fragment.host);
                    DialogUtils.showToast(R.string.state_del);
                });
            }
        });
    }
}
