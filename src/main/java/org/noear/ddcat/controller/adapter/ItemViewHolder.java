/*
 * RecyclerView holder that keeps the cell which binds data to its view. It attaches a gesture
 * handler that records clicks into a static position.
 */
package org.noear.ddcat.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.noear.ddcat.init.GestureUtil;
import org.noear.ddcat.widget.cell.BaseCell;

public final class ItemViewHolder<D> extends RecyclerView.ViewHolder {

    /**
     * Static, so one value is shared by every holder and always reflects the most recent click.
     */
    public static int clickedPosition;//表示可能为 -1

    public final BaseCell<D> binder;


    public ItemViewHolder(final View itemView, BaseCell<D> binder) {
        super(itemView);

        this.binder = binder;

        GestureUtil.bindGesture(itemView, new HolderClickHandler(this));

    }
}
