/*
 * Keeps items in a CountedList with a loaded flag and a last-update time; the get and add methods
 * pass straight through to that list.
 */
package org.noear.ddcat.store;

import java.util.Collection;

import org.noear.ddcat.init.CountedList;

public class ItemStore<T> extends BaseStore {
    public long lastUpdated = 0;
    public CountedList<T> items = new CountedList<>();
    public Boolean loaded = false;

    public final T getItem(int index){
        return items.get(index);
    }

    public final void addItem(T item){
        items.add(item);
    }

    public final void addItems(Collection<T> items){
        this.items.addAll(items);
    }
}
