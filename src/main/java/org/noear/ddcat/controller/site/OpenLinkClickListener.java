/*
 * On click, opens the current source's page in the host. It uses meta.link when that is set and
 * falls back to the source URL.
 */
package org.noear.ddcat.controller.site;

import android.text.TextUtils;
import android.view.View;

import org.noear.ddcat.Navigator;

final class OpenLinkClickListener implements View.OnClickListener {
    private final SiteMainBase fragment;

    private OpenLinkClickListener(SiteMainBase fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SiteMainBase fragment) {
        return new OpenLinkClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        // source is assigned in SiteMainBase's delayed onStart setup, so a click before then does
        // nothing.
        if (fragment.source != null) {
            String url = fragment.source.meta.link;
            if (TextUtils.isEmpty(url)) {
                url = fragment.source.url;
            }

            Navigator.openUrl(fragment.host, url);
        }
    }
}
