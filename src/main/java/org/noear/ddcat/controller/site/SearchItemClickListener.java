/*
 * Opens a tapped search result. The result at the tapped position is matched to its site source by
 * URL, and Navigator opens it as a tag section or as a book.
 */
package org.noear.ddcat.controller.site;

import android.view.View;
import android.widget.AdapterView;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.model.BookFlag;
import org.noear.ddcat.model.Cell;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.hub.SiteSource;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchFragment page;

    private SearchItemClickListener(SearchFragment page) {
        this.page = page;
    }

    public static AdapterView.OnItemClickListener create(SearchFragment page) {
        return new SearchItemClickListener(page);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        BookFlag book = page.searchResults.items.get(position);
        SiteSource source = SourceRegistry.findSource(book.url);
        // With no matching source, the result opens as a book of its own stored type. Sources with
        // engineVersion 26 or higher first check whether their tag section accepts the URL.
        if (source == null) {
            Navigator.openBook(page, book, book.type);
        } else {
            if (source.engineVersion >= 26) {
                boolean selected = source.getTagSection(book.url).isMatch(book.url);
                if (selected) {
                    Navigator.open(page, source, new Cell(book.name, book.url));
                } else {
                    Navigator.openBook(page, book, source.getBookType(book.url));
                }
            } else {
                Navigator.openBook(page, book, source.getBookType(book.url));
            }
        }
    }
}
