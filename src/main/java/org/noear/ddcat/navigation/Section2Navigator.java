/*
 * Tracks one chapter's position within a BookListLoader and moves it by a step without wrapping.
 * When sectionsAscending is set the step's sign flips; a target outside 0 to size2()-1 leaves
 * state unchanged and returns false. putParam stores a named page index for the book data through
 * BookmarkDao.
 */
package org.noear.ddcat.navigation;

import org.noear.ddcat.controller.site.Section2Activity;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.store.BaseStore;

public final class Section2Navigator extends BaseStore {
    public SiteSource source;
    public BookInfo data;
    public ChapterData state;
    public BookListLoader parent;


    public Section2Navigator(SiteSource source, BookListLoader list, ChapterData book) {
        this.source = source;
        this.parent = list;
        this.data = list.config;
        this.state = book;
    }

    public final org.noear.ddcat.dao.hub.BookInfo fetchCursor() {
        return state.getFile(source);
    }

    public final void putParam(String key, int value) {
        BookmarkDao.savePageIndex(data, key, value);
    }

    public final boolean move(int step) {
        boolean result = false;
        // Example: sectionsAscending true, order 4, step 1 gives index 3.
        int idx = parent.sectionsAscending ? step * -1 : step;
        idx = state.order + idx;

        if (idx >= 0 && idx < parent.size2()) {
            state = parent.getSection(idx);
            result = true;
        }

        return result;
    }

    public Section2Activity activity;
}
