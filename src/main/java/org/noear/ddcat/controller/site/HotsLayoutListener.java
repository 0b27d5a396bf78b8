/*
 * Recomputes the hots grid's column count from the view's current width each time the SiteHotsView
 * is laid out.
 */
package org.noear.ddcat.controller.site;

import android.text.TextUtils;
import android.view.View;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.init.DisplayUtil;

final class HotsLayoutListener implements View.OnLayoutChangeListener {
    private final SiteHotsView page;

    private HotsLayoutListener(SiteHotsView page) {
        this.page = page;
    }

    public static View.OnLayoutChangeListener create(SiteHotsView page) {
        return new HotsLayoutListener(page);
    }

    @Override
    public final void onLayoutChange(View unused, int unused1, int unused2, int unused3, int unused4, int unused5, int unused6, int unused7, int unused8) {
        // Fit as many columns as the width allows, with a minimum per layout mode
        int numColumns;
        // A non-empty hots layout on a tablet uses 130dp cells and at least 3 columns; anything
        // else uses 170dp cells and at least 2. Example: 600px wide at 2px per dp gives 600/340 =
        // 1, which is raised to 2.
        if (!TextUtils.isEmpty(page.site.source.hots.layout) && AppConfig.isTabletLayout()) {
            numColumns = page.getWidth() / DisplayUtil.dpToPx(130f);
            if (numColumns < 3) {
                numColumns = 3;
            }
        } else {
            numColumns = page.getWidth() / DisplayUtil.dpToPx(170f);
            if (numColumns < 2) {
                numColumns = 2;
            }
        }
        page.gridView.setNumColumns(numColumns);
    }
}
