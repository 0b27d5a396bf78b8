/*
 * Collects search results into one list. Matches, plus non-matching favorites, form a front block
 * kept in arrival order, and every other result follows it. The inherited insertIndex marks where
 * that block ends. Each add looks up favorite state from BookmarkDao and gives favorites a fixed
 * label.
 */
package org.noear.ddcat.navigation;

import java.util.ArrayList;
import java.util.List;

import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.model.BookFlag;

public final class FavoriteSectionLoader extends SectionStoreBase {
    public boolean favoritesOnly;
    public int nextIndex = 1;

    public List<BookFlag> items = new ArrayList<>();

    /**
     * Call this before a new search; a stale insertIndex past the end of the emptied list would
     * make the next insert throw.
     */
    public final void reset() {
        this.items.clear();
        this.nextIndex = 1;
        this.insertIndex = 0;
    }

    @Override
    public final void addMatch(final BookFlag flag) {
        flag.favorite = BookmarkDao.isFavorite(flag);
        this.items.add(this.insertIndex, flag);
        this.insertIndex++;

        if (flag.favorite) {
            flag.label = "[已收藏]";
        }
    }

    @Override
    public final void addNonMatch(final BookFlag flag) {
        flag.favorite = BookmarkDao.isFavorite(flag);
        // favorites are moved up to the matched block
        if (flag.favorite) {
            flag.label = "[已收藏]";
            // Example: match A, then non-favorite B, gives [A, B]; a favorite C is then inserted
            // at 1, giving [A, C, B].
            this.items.add(this.insertIndex, flag);
            this.insertIndex++;
        } else {
            this.items.add(flag);
        }
    }
}
