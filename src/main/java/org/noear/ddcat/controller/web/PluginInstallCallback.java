/*
 * Receives the result of a plugin download. Only a code of 1 does anything: it clears the host's
 * back handler and opens the new site at the page's current url.
 */
package org.noear.ddcat.controller.web;

import me.app.common.TriCallback;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.dao.hub.SiteSource;

final class PluginInstallCallback implements TriCallback<Integer, Boolean, SiteSource> {
    private final WebPageFragment page;
    PluginInstallCallback(WebPageFragment page) {
        this.page = page;
    }

    @Override
    public final void accept(Integer code, Boolean notify, SiteSource source) {
        if (code == 1) {
            page.host.backHandler = null;
            Navigator.openSite(page, source, page.url);
        }
    }
}
