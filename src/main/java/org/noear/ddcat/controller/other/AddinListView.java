/*
 * Shows book-source addins in a list whose cells report install (act 1) and delete (act 3)
 * actions. The handlers update AddinDao, change the addin's updatedAt, enabled and hidden flags,
 * post On_Addin_Add or On_Addin_Del events and refresh the adapter. initView must run before
 * setItems, because setItems uses the adapter and listView that initView creates.
 */
package org.noear.ddcat.controller.other;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.Date;
import java.util.List;

import org.noear.ddcat.R;
import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.model.ShelfItem;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.AddinClientApi;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.widget.BaseWidget;
import org.noear.ddcat.widget.cell.AddinCell;

public final class AddinListView extends BaseWidget {
    List<BookSource> items;
    public ListView listView;
    ItemListAdapter<BookSource> adapter;

    public final int position;
    public AddinListView(BaseFragment fragment, int position, View view) {
        super(fragment);
        this.position = position;
        this.view = view;
    }

    /**
     * A positive updatedAt marks the addin as installed, so the call uninstalls it and zeroes the
     * stamp; otherwise it installs it and stamps the current time, so the next call takes the
     * uninstall branch.
     */
    private void toggleInstall(BookSource addin, boolean el) {
        if (addin.updatedAt > 0) { //del
            AddinDao.uninstall(addin.encodedUrl);
            addin.updatedAt = 0;
            EventBus.post("On_Addin_Del", new ShelfItem(addin));
        } else {
            // The addin limit applies only to normal loads of types other than 99; with a limit of
            // 10 and 10 installed addins, the install is refused with a toast.
            if (el == false && addin.type != 99) {//el: external load
                if (AddinDao.count() >= Session.maxAddinCount()) {
                    DialogUtils.showToast(R.string.hint_addin_install_more);
                    return;
                }
            }

            AddinDao.install(addin.encodedUrl, addin.url, addin.title, addin.logo);
            addin.updatedAt = new Date().getTime();
            EventBus.post("On_Addin_Add", new ShelfItem(addin, 1));
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public final void initView(Context ctx) {
        setContentView(R.layout.part_addin_list);

        //加载
        adapter = new ItemListAdapter<>(() -> new AddinCell(ctx, (addin, act) -> {
            // Only act 1 and act 3 do anything; any other action value is ignored.
            if (act == 1) { //install
                // A disabled, hidden addin has already been downloaded, so it is reinstalled
                // locally without a new download.
                if (addin.enabled == false && addin.hidden) {
                    //del -> install
                    toggleInstall(addin, false);
                    return;
                }

                // Type 99 addins are stored directly through AddinDao.add, with no limit check and
                // no download.
                if (addin.type == 99) {
                    AddinDao.add(addin);
                    addin.updatedAt = new Date().getTime();
                    DialogUtils.showToast(R.string.state_install);
                    EventBus.post("On_Addin_Add", new ShelfItem(addin, 1));

                    adapter.notifyDataSetChanged();
                    return;
                }

                // Downloading a disabled addin counts against the addin limit, while an enabled
                // addin instead needs a logged-in user, which means a nonzero userId.
                if (addin.enabled == false) {
                    if (AddinDao.count() >= Session.maxAddinCount()) {
                        DialogUtils.showToast(R.string.hint_addin_install_more);
                        return;
                    }
                } else {
                    if (Session.userId == 0) {
                        DialogUtils.showToast(R.string.hint_login);
                        return;
                    }
                }

                DialogUtils.showDownloading(this.fragment.host);
                AddinClientApi.download(addin.source, true, (code, msg, data) -> {
                    // The loading dialog closes before the result code is checked, so it also
                    // closes when the download fails.
                    DialogUtils.dismissLoading(fragment.host);

                    // Only code 1 changes the addin; any other code leaves its state unchanged.
                    if ((Integer) code == 1) {
                        addin.version = ((SiteSource) data).ver;

                        if (addin.hidden == false) {
                            toggleInstall(addin, true);
                        }

                        // These flags are set after the download so that a later act 1 on this
                        // addin takes the local reinstall path.
                        addin.hidden = true;
                        addin.enabled = false;

                        adapter.notifyDataSetChanged();
                    }
                });

                return;
            }

            if (act == 3) {
                //del(hidden)
                if (addin.hidden && addin.type != 99) {
                    DialogUtils.showDefaultConfirmDialog(fragment.getActivity(), R.string.dialog_txt_del_addin2, R.string.btn_ok, R.string.btn_cancel,
                            (res) -> {
                                if (res) {
                                    AddinDao.delete(addin.encodedUrl);
                                    addin.updatedAt = 0;
                                    addin.enabled = false;
                                    addin.hidden = false;

                                    // Unparsed addins are removed from the list entirely, while
                                    // parsed ones stay in it with their flags cleared.
                                    if (addin.parsed == false) {
                                        items.remove(addin);
                                    }

                                    DialogUtils.showToast(R.string.state_del);
                                    EventBus.post("On_Addin_Del", new ShelfItem(addin));

                                    adapter.notifyDataSetChanged();
                                }
                            });
                }
            }
        }));

        listView = (ListView) findViewById(R.id.list);

        DisplayUtil.applyPadding(listView, true, AppSettings.listPadding());
    }

    /**
     * With reset false, the list is bound to the adapter. With reset true, the adapter is only
     * notified, so this relies on adapter.items already being the list that is shown.
     */
    public final void setItems(List<BookSource> items, boolean reset) {
        this.items = items;

        if (reset) {
            adapter.notifyDataSetChanged();

        } else {
            adapter.items = items;
            listView.setAdapter(adapter);
        }
    }
}
