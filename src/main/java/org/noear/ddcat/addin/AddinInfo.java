/*
 * Plain data holder for an add-in's title, links, author and integer settings, built on an
 * ItemStore of BookDetail entries.
 */
package org.noear.ddcat.addin;

import org.noear.ddcat.model.BookDetail;
import org.noear.ddcat.store.ItemStore;

public final class AddinInfo extends ItemStore<BookDetail> {
    public String title;
    public String url;
    public String author;
    public String iconUrl;
    public int level;
    public int versionCode;
    public int kind;
    public int flags;
}
