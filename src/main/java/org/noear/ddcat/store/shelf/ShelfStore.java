package org.noear.ddcat.store.shelf;

import org.noear.ddcat.model.BookInfo;
import org.noear.ddcat.store.ItemStore;

/**
 * 数据：书架
 * */
public final class ShelfStore extends ItemStore<BookInfo> {
}
