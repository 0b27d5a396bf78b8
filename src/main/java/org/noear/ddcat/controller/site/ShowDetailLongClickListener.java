/*
 * Performs the same search-opening action as ShowDetailClickListener, but bound to the footer
 * bar's more-button long press.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

import org.noear.ddcat.Navigator;

final class ShowDetailLongClickListener implements View.OnLongClickListener {
    private final SiteMainBase fragment;

    private ShowDetailLongClickListener(SiteMainBase fragment) {
        this.fragment = fragment;
    }

    public static View.OnLongClickListener create(SiteMainBase fragment) {
        return new ShowDetailLongClickListener(fragment);
    }

    @Override
    public final boolean onLongClick(View v) {
        Navigator.openSearch(fragment,fragment.source,null);
        // Returns true so the long press is consumed and no click follows.
        return true;
    }
}
