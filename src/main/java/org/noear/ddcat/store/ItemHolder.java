/*
 * Adds one item and its list position to an ItemStore.
 */
package org.noear.ddcat.store;

public class ItemHolder<T> extends ItemStore<T> {
    public T item;
    public int position;
}
