/*
 * Forces a reload of the source home on click. loadContent(true) clears the cached categories,
 * books and cells and fetches again, even when data is already held.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class RefreshClickListener3 implements View.OnClickListener {
    private final SiteMainBase fragment;

    private RefreshClickListener3(SiteMainBase fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SiteMainBase fragment) {
        return new RefreshClickListener3(fragment);
    }

    @Override
    public final void onClick(View v) {
        fragment.loadContent(true);
    }
}
