/*
 * Sorts search results into four CountedLists by item type: 1 pinned, 2 recent, 3 and 7 normal,
 * and anything else other. Within each list, matches sit in a front block that ends at the list's
 * count, and non-matches are appended after it. totalCount sums all four lists, and reset empties
 * them for a new search.
 */
package org.noear.ddcat.navigation;

import org.noear.ddcat.init.CountedList;
import org.noear.ddcat.model.BookFlag;

public final class SectionStore extends SectionStoreBase {
    public int mode = 1;

    public CountedList<BookFlag> pinnedItems = new CountedList<>();
    public CountedList<BookFlag> recentItems = new CountedList<>();
    public CountedList<BookFlag> normalItems = new CountedList<>();
    public CountedList<BookFlag> otherItems = new CountedList<>();

    public final void reset() {
        this.pinnedItems.clear();
        this.recentItems.clear();
        this.normalItems.clear();
        this.otherItems.clear();
        this.mode = 1;
        this.insertIndex = 0;
    }

    /**
     * Counts every stored item, matches and non-matches alike.
     */
    public final int totalCount() {
        return this.pinnedItems.size()
                + this.recentItems.size()
                + this.normalItems.size()
                + this.otherItems.size();
    }

    @Override
    public final void addMatch(BookFlag item) {
        switch (item.type) {
            case 1:
                // Inserting at count keeps matches ahead of appended non-matches, in arrival
                // order. Example in the recent list: match X, non-match Y, match Z gives [X, Z, Y]
                // with count 2 and pageSize 1.
                this.pinnedItems.add(this.pinnedItems.count, item);
                this.pinnedItems.count++;
                this.pinnedItems.pageIndex++;
                break;
            case 2:
                this.recentItems.add(this.recentItems.count, item);
                this.recentItems.count++;
                this.recentItems.pageIndex++;
                break;
            case 3:
            case 7:
                this.normalItems.add(this.normalItems.count, item);
                this.normalItems.count++;
                this.normalItems.pageIndex++;
                break;
            default:
                this.otherItems.add(this.otherItems.count, item);
                this.otherItems.count++;
                this.otherItems.pageIndex++;
                break;
        }

        // insertIndex counts matches across all four lists together.
        this.insertIndex++;
    }

    @Override
    public final void addNonMatch(BookFlag item) {
        // Relies on the favorite flag already set on the item, with no BookmarkDao lookup, and
        // places favorites as matches.
        if (item.favorite) {
            this.addMatch(item);
            return;
        }

        switch (item.type) {
            case 1:
                this.pinnedItems.add(item);
                // pageSize counts only the appended non-matches.
                this.pinnedItems.pageSize++;
                break;
            case 2:
                this.recentItems.add(item);
                this.recentItems.pageSize++;
                break;
            case 3:
            case 7:
                this.normalItems.add(item);
                this.normalItems.pageSize++;
                break;
            default:
                this.otherItems.add(item);
                this.otherItems.pageSize++;
                break;
        }
    }
}
