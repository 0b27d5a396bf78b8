/*
 * Lists the user's addin sources and syncs them with the server account in three ways: upload,
 * two-way merge and download. Each sync starts only when its confirmation flag is true and shows a
 * loading dialog. It then chains asynchronous UserSiteApi calls one item at a time through
 * importPathsFrom and checkWriteAccessFrom, which recurse from inside their callbacks. The addins
 * field is the shared local list: onStart loads it once, the sync methods read it, and merge and
 * download reload it when they finish.
 */
package org.noear.ddcat.controller.other;

import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import me.app.common.Action;
import me.app.common.Callback;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.api.UserSiteApi;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.widget.skin.UCHeaderTitle;

public class AddinListFragment extends BaseFragment {
    UCHeaderTitle headerTitle;

    ScrollView scrollView;

    List<BookSource> addins;

    /**
     * Imports paths one after another from idx, and each checkSite callback starts the next index,
     * so only one request is in flight at a time. onOk runs once idx passes the end, and straight
     * away for an empty list.
     */
    private void importPathsFrom(int idx, List<String> paths, Action onOk) {
        if (paths.size() <= idx) {
            onOk.run();
            return;
        }

        String path = paths.get(idx);
        int next = idx + 1;
        UserSiteApi.checkSite(path, (rst, err) -> {
            // A path is saved only when the check reports true. The second callback value then
            // goes to SourceRegistry.replaceSource, and a non-null source is saved through
            // AddinDao. A failed path is skipped and the chain still continues.
            if (rst) {
                SiteSource siteSource = SourceRegistry.replaceSource(err, null);
                if (siteSource != null) {
                    AddinDao.saveSource(siteSource, err, true);
                }
            }
            importPathsFrom(next, paths, onOk);
        });
    }

    /**
     * Calls uploadSite for the first source from idx that has a non-empty name, returns at once,
     * and resumes from the next index inside that call's callback. Code 96 stops the chain with
     * the fixed message; reaching the end reports null. Example: names ["", "a", "b"] upload a,
     * then b, then report null.
     */
    private void checkWriteAccessFrom(int idx, List<BookSource> dbBookSources, Callback<String> callback) {
        for (; dbBookSources.size() > idx; idx++) {
            BookSource source = dbBookSources.get(idx);

            if (!"".equals(source.name)) {
                int next = idx + 1;
                UserSiteApi.uploadSite(source.name, code -> {
                    // 96: no permission on the server
                    if (code.intValue() == 96) {
                        callback.accept("没有操作权限");
                    } else {
                        checkWriteAccessFrom(next, dbBookSources, callback);
                    }
                });
                return;
            }
        }

        callback.accept(null);
    }

    /**
     * Last step of uploadAddins, reached through AddinSyncDoneCallback once endUpload completes.
     */
    static void onUploadFinished(AddinListFragment fragment) {
        DialogUtils.dismissLoading(fragment.host);
        DialogUtils.showMessage(R.string.state_sync);
    }

    /**
     * Uploads are bracketed by beginUpload and endUpload. endUpload runs only when no named source
     * returned code 96. A null or empty list shows hint_uncontent instead.
     */
    static void uploadAddins(AddinListFragment fragment, Boolean confirmed) {
        if (confirmed) {
            if (fragment.addins != null && fragment.addins.size() != 0) {
                DialogUtils.showLoadingMessage(fragment.host, R.string.hint_do_async);
                UserSiteApi.beginUpload();
                fragment.checkWriteAccessFrom(0, fragment.addins, error -> {
                    if (error == null) {
                        UserSiteApi.endUpload(new AddinSyncDoneCallback(fragment));
                    } else {
                        DialogUtils.dismissLoading(fragment.host);
                        DialogUtils.showToastText(error);
                    }
                });
            } else {
                DialogUtils.showMessage(fragment.host, R.string.hint_uncontent);
            }
        }
    }

    static void importAndReport(AddinListFragment fragment, List<String> paths, Callback<Integer> callback) {
        // Reports paths.size(), which counts the paths attempted, not the ones actually saved.
        fragment.importPathsFrom(0, paths, () -> callback.accept(paths.size()));
    }

    // Uploads local addins missing on the server, then imports server addins missing locally
    static void mergeAddins(AddinListFragment fragment, Boolean confirmed) {
        if (confirmed) {
            List<String> remoteUrls = new ArrayList<>();
            DialogUtils.showLoadingMessage(fragment.host, R.string.hint_do_async);
            // fetchSiteUrls fills remoteUrls before this callback runs. Code 96 shows
            // hint_no_right, code 1 proceeds, and other codes take neither branch.
            UserSiteApi.fetchSiteUrls(remoteUrls, code -> {
                if (code.intValue() == 96) {
                    DialogUtils.dismissLoading(fragment.host);
                    DialogUtils.showMessage(R.string.hint_no_right);
                } else if (code.intValue() == 1) {
                    Callback<Integer> onDone = count -> {
                        DialogUtils.dismissLoading(fragment.host);
                        DialogUtils.showMessage(R.string.state_sync);
                        fragment.addins = AddinDao.listVisible(false);
                        if (count != null && count.intValue() > 0) {
                            EventBus.post("On_Addin_Change");
                        }
                    };
                    // Both difference lists compare by URL. Example: local {A, B} and remote {B,
                    // C} give toImport [C] and toUpload [A]. Uploading runs first, then
                    // AddinSyncCallback imports toImport and onDone reloads the list.
                    List<String> toImport = new ArrayList<>();
                    List<BookSource> toUpload = new ArrayList<>();
                    List<String> localUrls = new ArrayList<>();
                    for (BookSource source : fragment.addins) {
                        localUrls.add(source.getUrl());
                    }
                    for (String url : remoteUrls) {
                        if (!localUrls.contains(url)) {
                            toImport.add(url);
                        }
                    }
                    for (BookSource source : fragment.addins) {
                        if (!remoteUrls.contains(source.getUrl())) {
                            toUpload.add(source);
                        }
                    }
                    fragment.checkWriteAccessFrom(0, toUpload, new AddinSyncCallback(fragment, toImport, onDone));
                }
            });
        }
    }

    // Removes uploaded local addins that are gone from the server, then imports the rest of the server list
    static void downloadAddins(AddinListFragment fragment, Boolean confirmed) {
        if (confirmed) {
            List<String> remoteUrls = new ArrayList<>();
            DialogUtils.showLoadingMessage(fragment.host, R.string.hint_do_async);
            UserSiteApi.fetchSiteUrls(remoteUrls, code -> {
                if (code.intValue() == 96) {
                    DialogUtils.dismissLoading(fragment.host);
                    DialogUtils.showMessage(R.string.hint_no_right);
                } else if (code.intValue() == 1) {
                    Callback<Integer> onDone = count -> {
                        DialogUtils.dismissLoading(fragment.host);
                        DialogUtils.showMessage(R.string.state_sync);
                        fragment.addins = AddinDao.listVisible(false);
                        if (count != null && count.intValue() > 0) {
                            EventBus.post("On_Addin_Change");
                        }
                    };
                    // The loop removes items while indexing forward, so i and size are both
                    // decremented to avoid skipping the element that shifts into slot i. A matched
                    // named source takes its URL out of remoteUrls, leaving only URLs to import.
                    // Example: named local {A, B} and remote {B, C} delete A and import C. Sources
                    // with an empty name are neither deleted nor matched.
                    if (fragment.addins != null) {
                        int size = fragment.addins.size();
                        for (int i = 0; i < size; i++) {
                            BookSource source = fragment.addins.get(i);
                            if (!"".equals(source.name)) {
                                if (!remoteUrls.contains(source.getUrl())) {
                                    AddinDao.delete(source.encodedUrl);
                                    fragment.addins.remove(i);
                                    i--;
                                    size--;
                                } else {
                                    remoteUrls.remove(source.getUrl());
                                }
                            }
                        }
                    }
                    // remoteUrls has been trimmed by now, so the reported count is the number of
                    // URLs left to import.
                    fragment.importPathsFrom(0, remoteUrls, () -> onDone.accept(remoteUrls.size()));
                }
            });
        }
    }


    @Override
    public final void onFirstLoad() {
        super.onFirstLoad();


        DisplayUtil.applyPadding(scrollView, true, AppSettings.isNewStyle());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The list is loaded only on the first start, so later starts keep any list the sync
        // methods have reloaded with listVisible(false).
        if (addins == null) {
            addins = AddinDao.listVisible(true);
        }
    }
}
