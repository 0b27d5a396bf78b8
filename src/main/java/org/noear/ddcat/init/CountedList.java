package org.noear.ddcat.init;

import java.util.ArrayList;

/**
 * A list with the counters a paged result keeps beside its items.
 */
public class CountedList<T> extends ArrayList<T> {
    public int count;
    public int pageIndex;
    public int pageSize;
}
