/*
 * Gesture callback for a list row that records the row's current layout position in the shared
 * static clickedPosition field.
 */
package org.noear.ddcat.controller.adapter;

import me.lib.util.AuthCallback;

final class HolderClickHandler implements AuthCallback {
    private final ItemViewHolder holder;

    HolderClickHandler(ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        ItemViewHolder.clickedPosition = holder.getLayoutPosition();//可能存在为 -1
        return false;
    }
}
