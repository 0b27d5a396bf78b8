/*
 * Forwards a tap to the host section cell's title view through performClick, so both views run
 * whatever click listener the title has.
 */
package org.noear.ddcat.widget.cell;

import android.view.View;

import org.noear.ddcat.model.ChapterData;

final class ItemClickListener implements View.OnClickListener {
    private final SectionCell host;
    private final ChapterData item;

    private ItemClickListener(SectionCell host, ChapterData item) {
        this.host = host;
        this.item = item;
    }

    /**
     * Static factory; the constructor is private.
     */
    public static View.OnClickListener create(SectionCell host, ChapterData item) {
        return new ItemClickListener(host, item);
    }

    @Override
    public final void onClick(View view) {
        host.titleView.performClick();
    }
}
