/*
 * Resets the updates grid's column count after each layout of SiteUpdatesView, based on the view's
 * own width.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

import org.noear.ddcat.init.DisplayUtil;

final class UpdatesLayoutListener implements View.OnLayoutChangeListener {
    private final SiteUpdatesView page;

    private UpdatesLayoutListener(SiteUpdatesView page) {
        this.page = page;
    }

    public static View.OnLayoutChangeListener create(SiteUpdatesView page) {
        return new UpdatesLayoutListener(page);
    }

    @Override
    public final void onLayoutChange(View unused, int unused1, int unused2, int unused3, int unused4, int unused5, int unused6, int unused7, int unused8) {
        // One column per whole 320dp, never fewer than one: 700px at 2px per dp gives 700/640 = 1.
        int numColumns = page.getWidth() / DisplayUtil.dpToPx(320f);
        if (numColumns <= 0) {
            numColumns = 1;
        }
        page.gridView.setNumColumns(numColumns);
    }
}
