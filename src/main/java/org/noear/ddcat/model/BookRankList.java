/*
 * Holds BookRank items through ItemHolder plus a second list, items2, which starts empty.
 */
package org.noear.ddcat.model;

import java.util.ArrayList;
import java.util.List;

import org.noear.ddcat.store.ItemHolder;

public final class BookRankList  extends ItemHolder<BookRank> {
    public List<BookRank> items2 = new ArrayList<>();
}
