/*
 * Opens the search screen for the current source through Navigator.openSearch, passing null as the
 * third argument, with no check that source is set.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

import org.noear.ddcat.Navigator;

final class ShowDetailClickListener implements View.OnClickListener {
    private final SiteMainBase fragment;

    private ShowDetailClickListener(SiteMainBase fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SiteMainBase fragment) {
        return new ShowDetailClickListener(fragment);
    }

    @Override
    public final void onClick(View v) {
        Navigator.openSearch(fragment,fragment.source,null);
    }
}
