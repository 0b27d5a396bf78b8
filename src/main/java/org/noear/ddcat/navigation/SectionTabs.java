/*
 * Item list keyed by a chapter's URL; addItem builds a MenuItem from this list's tag, the given
 * string, 1 and true, and time returns a row's badge.
 */
package org.noear.ddcat.navigation;

import org.noear.ddcat.dao.parser.ItemListParser;
import org.noear.ddcat.model.ChapterData;
import org.noear.ddcat.model.MenuItem;

public final class SectionTabs extends ItemListParser {
    public SectionTabs(ChapterData source){
        super(source.url);
        this.source = source;
    }

    public ChapterData source;
    public int index;

    public final void addItem(String tag){
        MenuItem item = new MenuItem(this.tag, tag, 1, true);
        items.add(item);
    }

    /** the time text of a row, null when the row has none */
    public final String time(int index) {
        MenuItem item = getItem(index);
        return item == null ? null : item.badge;
    }
}
