package org.noear.ddcat.dao.download;

import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.sited.l;

/**
 * A stored book: the row of the shelf and the record the book pages and the download queue share.
 */
public class BookInfo {
    public int id;
    public String url;
    public String name;
    public String logo;
    public String author;
    public String newSection;
    public String updateTime;

    public BookInfo() {
    }

    public int getId() {
        return id;
    }

    /** the plugin node of this book */
    public org.noear.ddcat.dao.hub.BookInfo getSiteItem(SiteSource s) {
        return s.getBookInfo(url);
    }

    /** content kind of this book (the node's dtype) */
    public int count(SiteSource s) {
        return getSiteItem(s).getType();
    }

    /** web url of the book */
    public String buildUrl(SiteSource s) {
        l args = new l();
        args.a("url", url);
        return getSiteItem(s).v.a(s, args);
    }
}
