/*
 * Binds a list to a RecyclerView using holders that come from factory-built cells. It can
 * optionally show the items in reverse order without copying the list.
 */
package org.noear.ddcat.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import me.util.functions.Factory;
import org.noear.ddcat.widget.cell.BaseCell;

public final class RecyclerListAdapter<T> extends RecyclerView.Adapter {

    public boolean reversed = false;

    protected List<T> items;
    protected Factory<BaseCell<T>> holderFactory;


    public RecyclerListAdapter(Factory<BaseCell<T>> holderFactory) {
        this.holderFactory = holderFactory;
    }

    public final RecyclerListAdapter<T> setItems(List<T> items) {
        this.items = items;
        return this;
    }

    @Override
    public final int getItemCount() {
        // setItems must be called first, because items starts out null.
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        if (reversed) {
            // In reverse mode the index is mirrored: with 5 items, position 0 binds item 4 and
            // position 4 binds item 0. The cell still receives the on-screen position.
            viewHolder.binder.bind(items.get(items.size() - 1 - position), position);
        } else {
            viewHolder.binder.bind(items.get(position), position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new cell carries its own ItemViewHolder in its adapter field, and the RecyclerView
        // receives that holder.
        ItemViewHolder holder = holderFactory.create().adapter;
        return holder;
    }
}
