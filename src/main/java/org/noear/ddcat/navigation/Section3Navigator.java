/*
 * Steps between chapters like Section2Navigator but wraps at both ends, so move always returns
 * true. Example with 5 sections and sectionsAscending false: order 4 plus 1 gives 5, which becomes
 * 0; any index past the end goes to 0 and any below zero to 4, not taken modulo.
 */
package org.noear.ddcat.navigation;

import org.noear.ddcat.controller.site.Section3Activity;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.ChapterData;

public final class Section3Navigator {
    public SiteSource source;
    public BookInfo data;
    public ChapterData state;
    public BookListLoader parent;


    public Section3Navigator(SiteSource source, BookListLoader list, ChapterData book) {
        this.source = source;
        this.parent = list;
        this.data = list.config;
        this.state = book;
    }

    public final org.noear.ddcat.dao.hub.BookInfo fetchCursor() {
        return state.getFile(source);
    }


    public final boolean move(int step) {
        int idx = parent.sectionsAscending ? step * -1 : step;
        idx = state.order + idx;

        if (idx < 0) {
            idx = parent.size2() - 1;
        }

        if (idx >= parent.size2()) {
            idx = 0;
        }

        state = parent.getSection(idx);

        return true;
    }

    public Section3Activity activity;
}
