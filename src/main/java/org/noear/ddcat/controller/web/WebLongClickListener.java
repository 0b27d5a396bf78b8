/*
 * Long-press handler for the page's close button that passes the page's url and host activity to
 * Navigator.openUrl. Returning true marks the long press as consumed.
 */
package org.noear.ddcat.controller.web;

import android.view.View;

import org.noear.ddcat.Navigator;

final class WebLongClickListener implements View.OnLongClickListener {
    private final WebPageFragment page;
    private WebLongClickListener(WebPageFragment page) {
        this.page = page;
    }

    public static View.OnLongClickListener create(WebPageFragment page) {
        return new WebLongClickListener(page);
    }

    @Override
    public final boolean onLongClick(View v) {
        Navigator.openUrl(page.host, page.url);
        return true;
    }
}
