package org.noear.ddcat.controller.adapter;

import me.util.functions.BiFunction;

/**
 * Stores the tapped holder's layout position in the static field for later reads.
 */
final class HolderClickHandler implements BiFunction {
    private final ItemViewHolder holder;

    HolderClickHandler(ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object apply(Object o, Object o2) {
        ItemViewHolder.clickedPosition = holder.getLayoutPosition();//可能存在为 -1
        return false;
    }
}
