package org.noear.ddcat.controller.site;

import android.widget.TextView;

import me.app.common.BiCallback;

import org.noear.ddcat.widget.BaseWidget;

final class PageSelectCallback implements BiCallback {
    private final SiteMainBase fragment;

    PageSelectCallback(SiteMainBase fragment) {
        this.fragment = fragment;
    }

    /**
     * item must be a BaseWidget whose view is a TextView. That title is highlighted.
     */
    @Override
    public final void accept(Object page, Object item) {
        fragment.applyTitleStyle((TextView) ((BaseWidget) item).view);
    }
}
