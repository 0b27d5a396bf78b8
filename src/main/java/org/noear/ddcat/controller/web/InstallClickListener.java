/*
 * Positive-button handler for the plugin install prompt. Clicking it downloads the offered source
 * and passes the outcome to a PluginInstallCallback bound to the same page, which opens the site
 * on success.
 */
package org.noear.ddcat.controller.web;

import android.content.DialogInterface;

import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.dao.AddinClientApi;

final class InstallClickListener implements DialogInterface.OnClickListener {
    private final WebPageFragment page;
    private final BookSource plugin;
    private InstallClickListener(WebPageFragment page, BookSource plugin) {
        this.page = page;
        this.plugin = plugin;
    }

    public static DialogInterface.OnClickListener create(WebPageFragment page, BookSource plugin) {
        return new InstallClickListener(page, plugin);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and the button index are ignored; only the stored page and plugin decide what
        // gets downloaded.
        AddinClientApi.download(plugin.source, true, new PluginInstallCallback(page));
    }
}
