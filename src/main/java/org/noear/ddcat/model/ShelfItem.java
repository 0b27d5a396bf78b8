/*
 * A shelf entry built from a title pair, a SiteSource or a BookSource. It exposes a display title
 * and a one-letter initial for grouping.
 */
package org.noear.ddcat.model;

import android.text.TextUtils;

import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.PinyinUtils;
import org.noear.ddcat.init.ResUtils;

public final class ShelfItem extends ModelBase {
    public static double scale = 1;

    public int urlHash;
    public String url;
    public String encodedUrl;

    private String rawTitle;
    public String subtitle;
    public String icon;

    public int sortKey = 0;

    public int order = 0;

    /**
     * A positive order means the title is looked up by code, falling back to rawTitle when nothing
     * is found. Order 0 or below always gives rawTitle.
     */
    public String getTitle() {
        if (order > 0) {
            String ts = ResUtils.getTitleForCode(order);
            if (TextUtils.isEmpty(ts)) {
                return rawTitle;
            } else {
                return ts;
            }
        } else {
            return rawTitle;
        }
    }

    /**
     * The empty check is on rawTitle, but the letter comes from the display title. With onlyUpper
     * the first character is just uppercased. Otherwise "+" is kept as is, and anything else is
     * reduced to its pinyin initial, or "?" when that is empty.
     */
    public String getInitial(boolean onlyUpper) {
        if (TextUtils.isEmpty(rawTitle)) {
            return "?";
        } else {
            if (onlyUpper) {
                return getTitle().substring(0, 1).toUpperCase();
            } else {
                String tmp = getTitle().substring(0, 1);

                if ("+".equals(tmp)) {
                    return tmp;
                } else {
                    tmp = PinyinUtils.toPinyinHead(tmp);

                    if (tmp.length() > 0) {
                        return tmp.substring(0, 1).toUpperCase();
                    } else {
                        return "?";
                    }
                }
            }

        }
    }

    public ShelfItem(String title, String subtitle) {
        this.rawTitle = title;
        this.subtitle = subtitle;
        this.icon = null;
        // 999 forces the code lookup in getTitle, which falls back to this title when the lookup
        // is empty.
        this.order = 999;
    }

    public ShelfItem(SiteSource site) {
        this.rawTitle = site.title;
        this.subtitle = site.intro;
        this.icon = site.logo;
        this.encodedUrl = site.encodedUrl;
        this.url = site.url;

        // site.url must not be null.
        this.urlHash = site.url.hashCode();
    }

    public ShelfItem(BookSource store) {
        this(store, 0);
    }

    public ShelfItem(BookSource store, int sortKey) {
        this.rawTitle = store.title;
        this.subtitle = store.intro;
        this.icon = store.logo;
        this.encodedUrl = store.encodedUrl;
        this.url = store.url;

        this.urlHash = store.url.hashCode();

        this.sortKey = sortKey;
        // For type-99 sources, encodedUrl must hold an integer string such as "3". That number
        // becomes order, which drives the title lookup; anything else throws
        // NumberFormatException.
        if (store.type == 99) {
            this.order = Integer.parseInt(store.encodedUrl);
        }
    }
}
