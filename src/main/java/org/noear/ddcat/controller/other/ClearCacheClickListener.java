/*
 * Handles taps on the clear-cache link. After the user confirms, it shows a loading message, lists
 * items from DownloadDao.listUndowned and hands them to an ItemChainFetcher driven by a
 * PagingState. The completion Action closes the loading message and shows the deleted toast, and
 * it runs only when the fetcher invokes it.
 */
package org.noear.ddcat.controller.other;

import android.view.View;

import java.util.List;

import org.noear.ddcat.R;
import org.noear.ddcat.model.DownedItem;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ItemChainFetcher;
import org.noear.ddcat.dao.download.DownloadDao;
import me.app.common.Action;
import me.app.common.PagingState;

final class ClearCacheClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    public static View.OnClickListener create(SettingsFragment fragment) {
        return new ClearCacheClickListener(fragment);
    }

    private ClearCacheClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // When the dialog is cancelled, isConfirm is false and no work starts.
        DialogUtils.showDefaultConfirmDialog(fragment.host, R.string.dialog_txt_del_all_cache, R.string.btn_ok, R.string.btn_cancel, (isConfirm) -> {
            if (isConfirm) {
                DialogUtils.showLoadingMessage(fragment.host, R.string.hint_do_del);

                Action action =  () -> {
                    DialogUtils.dismissLoading(fragment.host);
                    DialogUtils.showToast(R.string.state_del);
                };

                List<DownedItem> downedItems = DownloadDao.listUndowned();

                PagingState paging = new PagingState();
                // The paging state carries page size 0 and the list's size as its index; for
                // example, 5 items give pageIndex 5.
                paging.pageSize = 0;
                paging.pageIndex = downedItems.size();
                // The fetcher gets the paging state, the completion action and the list, is stored
                // on paging.callback, and is then started through that same reference.
                paging.callback = new ItemChainFetcher(paging,action, downedItems);
                paging.callback.run();
            }
        });
    }
}
