/*
 * Backs a ListView with a list of items and cells made by a factory. A new cell is created only
 * when no recycled row is offered. Otherwise the recycled row's cell is rebound to the item at the
 * requested position.
 */
package org.noear.ddcat.controller.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import me.util.functions.Factory;
import org.noear.ddcat.widget.cell.BaseCell;

public final class ItemListAdapter<T> extends BaseAdapter {
    public List<T> items;
    Factory<BaseCell<T>> holderFactory;


    public ItemListAdapter(Factory<BaseCell<T>> holderFactory) {
        this.holderFactory = holderFactory;
    }


    @Override
    public final int getCount() {
        // items must be assigned before the adapter is attached, or this throws on null.
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        T item = items.get(position);

        if (convertView == null) {

            BaseCell<T> cell = holderFactory.create();
            cell.bind(item, position);
            convertView = cell.view;
        } else {

            // This relies on a recycled row's tag holding the BaseCell that first produced it.
            BaseCell<T> cell = (BaseCell<T>) convertView.getTag();
            cell.bind(item, position);
        }

        return convertView;
    }
}
