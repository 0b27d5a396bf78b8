/*
 * Receives the result of a source update download. When the type code is 1, it replaces the
 * fragment's source with the given SiteSource; the ships argument is ignored.
 */
package org.noear.ddcat.controller.site;

import me.app.common.TriCallback;

import org.noear.ddcat.dao.hub.SiteSource;

final class SiteSelectCallback implements TriCallback {
    private final SiteMainBase fragment;

    SiteSelectCallback(SiteMainBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object typ_code, Object ships, Object site) {
        // The cast unboxes typ_code, so it must be an Integer; null throws a NullPointerException
        // and any other type a ClassCastException.
        if ((int) typ_code == 1) {
            fragment.source = (SiteSource) site;
        }
    }
}
