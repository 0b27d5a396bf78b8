/*
 * Long-click handler bound to one item; it returns whatever SiteDialogs.copyLink reports, and on
 * Android a true result marks the long click as consumed.
 */
package org.noear.ddcat.dao.hub;

import android.view.View;

import org.noear.sited.o;

final class ItemLongClickListener implements View.OnLongClickListener {
    private final o item;

    private ItemLongClickListener(o item) {
        this.item = item;
    }

    public static View.OnLongClickListener create(o item) {
        return new ItemLongClickListener(item);
    }

    @Override
    public final boolean onLongClick(View view) {
        return SiteDialogs.copyLink(item);
    }
}
