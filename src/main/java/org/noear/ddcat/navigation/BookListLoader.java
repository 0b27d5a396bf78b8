/*
 * Keeps a book's section list in two orders at once, items and reversedItems, both filled by
 * onSectionAdded whenever a section arrives through the inherited parser or addEntry. The sortUp
 * flag picks which of the two lists currentItems, itemAt, size2 and getItems see. getItems reloads
 * that flag from the "book_isSortUp" preference while countAll reports fewer than four. After
 * parsing, the override of a reconciles logo, name and author with the shared BookInfo config.
 * selectKeyword locates a section by hash, and selectedPosition maps that index into the order set
 * by the preference.
 */
package org.noear.ddcat.navigation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.app.util.Prefs;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.dao.parser.BookInfoParser;
import org.noear.ddcat.model.ChapterData;
import org.noear.sited.o;

public final class BookListLoader extends BookInfoParser {
    /**
     * -1 means config.count has not been asked yet; countAll fills it once, and clear leaves it as
     * it is.
     */
    private int cachedCount;

    public         int              selectedIndex;
    public         Integer          selectedIndexBoxed;
    public         List<Integer>    matchIndexes;
    public         int              keyHash;
    public         String           keyword;

    public final BookInfo           config;
    public final SiteSource         site;

    public List<ChapterData> items         = new ArrayList<>();
    public List<ChapterData> reversedItems = new ArrayList<>();

    public boolean reversed;
    public boolean sortUp;

    public BookListLoader(SiteSource source, BookInfo parent) {
        super(parent.url);
        this.site               = source;
        this.config             = parent;
        // -1 marks that nothing is selected until selectKeyword finds a match.
        this.selectedIndex      = -1;
        this.cachedCount        = -1;
        this.intro              = "";
    }

    @Override
    public final void clear() {
        super.clear();
        this.items.clear();
        this.reversedItems.clear();
    }

    /**
     * Stores the keyword and its hash, then scans items, whatever sortUp says, for the first entry
     * whose getHash equals that hash. If nothing matches, selectedIndex keeps its old value, and a
     * null keyword changes nothing.
     */
    public final void selectKeyword(String next) {
        if (next == null) {
            return;
        }

        this.keyword = next;
        this.keyHash = next.hashCode();

        int index = 0;
        for (ChapterData entry : this.items) {
            if (entry.getHash() == this.keyHash) {
                this.selectedIndex = index;
                break;
            }
            index++;
        }
    }

    @Override
    public final void onSectionAdded(ChapterData item) {
        item.content   = this.name;
        item.localPath = this.config.url;
        // size2 is read before this item is added, so while both lists are the same length each
        // section's id is its arrival count: the third section gets id 2.
        item.id        = this.size2();
        // both lists are kept, one in each order
        if (this.sectionsAscending) {
            this.reversedItems.add(item);
            this.items.add(0, item);
            return;
        }
        this.items.add(item);
        this.reversedItems.add(0, item);
    }

    @Override
    public final void a(o module, String... nodes) {
        super.a(module, nodes);

        // Parsed values win: a non-empty logo or name is copied into config, and an empty one is
        // filled from config. Author only flows into config.
        if (!TextUtils.isEmpty(this.logo)) {
            this.config.logo = this.logo;
        } else if (TextUtils.isEmpty(this.logo)) {
            this.logo = this.config.logo;
        }

        if (!TextUtils.isEmpty(this.name)) {
            this.config.name = this.name;
        } else if (TextUtils.isEmpty(this.name)) {
            this.name = this.config.name;
        }

        if (!TextUtils.isEmpty(this.author)) {
            this.config.author = this.author;
        }
    }

    public final ChapterData itemAt(int index) {
        // Bounds are checked against whichever list sortUp selects, and an out-of-range index
        // returns null instead of throwing.
        if (index >= this.size2() || index < 0) {
            return null;
        }
        return this.currentItems().get(index);
    }

    public final void addEntry(ChapterData item) {
        this.sections.add(item);
        this.onSectionAdded(item);
    }

    public final List<ChapterData> getItems() {
        if (this.countAll() < 4) {
            this.sortUp = Prefs.getBooleanOrFalse("book_isSortUp");
        }
        return this.currentItems();
    }

    public final int countAll() {
        // Computed on first use and then reused for the life of this loader.
        if (this.cachedCount < 0) {
            this.cachedCount = this.config.count(this.site);
        }
        return this.cachedCount;
    }

    public final List<ChapterData> currentItems() {
        return this.sortUp ? this.reversedItems : this.items;
    }

    /**
     * Reads the preference rather than sortUp, and when it is set mirrors the index: with 10
     * sections and selectedIndex 2 it returns 7.
     */
    public final int selectedPosition() {
        return Prefs.getBooleanOrFalse("book_isSortUp")
                ? (this.getSectionCount() - 1 - this.selectedIndex)
                : this.selectedIndex;
    }

    public final int size2() {
        return this.currentItems().size();
    }
}
