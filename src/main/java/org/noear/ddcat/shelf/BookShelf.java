/*
 * Holds book sources in five lists and routes each one to a list by its type; clearAll empties all
 * five.
 */
package org.noear.ddcat.shelf;

import java.util.ArrayList;
import java.util.List;

import org.noear.ddcat.model.BookSource;

public final class BookShelf {
    public List<BookSource> items = new ArrayList<>();
    public List<BookSource> bookmarks = new ArrayList<>();
    public List<BookSource> folders = new ArrayList<>();
    public List<BookSource> pinned = new ArrayList<>();
    public List<BookSource> others = new ArrayList<>();

    public final void clearAll() {
        items.clear();
        bookmarks.clear();
        folders.clear();
        pinned.clear();
        others.clear();
    }

    public final void addByKind(BookSource source) {
        // Type 2 goes to bookmarks, 3 and 7 to folders, 6 to pinned, 0 and 1 to items, and
        // anything else to others. Each call adds the source to exactly one list, with no
        // duplicate check.
        switch (source.type) {
            case 2:
                bookmarks.add(source);
                return;
            case 3:
            case 7:
                folders.add(source);
                return;
            case 6:
                pinned.add(source);
                return;
            case 0:
            case 1:
                items.add(source);
                return;
            default:
                others.add(source);
                return;
        }
    }
}
