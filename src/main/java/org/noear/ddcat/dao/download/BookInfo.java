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
    /** the plugin node of the book once looked up (Book4Activity's pictures) */
    public org.noear.ddcat.dao.hub.BookInfo site;
    /** the last picture shown of a type-4 book */
    public int recentChapterId;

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

    /** referer for the book's pictures: the book url when its node sends one; none while no source is known */
    public String getReferer(SiteSource s) {
        return s != null && getSiteItem(s).i() ? url : null;
    }
}
