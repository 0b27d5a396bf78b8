/*
 * Opens a tapped search result, choosing between a section listing and a book reader from the
 * source that owns the result's url.
 */
package org.noear.ddcat.controller.site;

import android.view.View;
import android.widget.AdapterView;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.model.BookSummary;
import org.noear.ddcat.model.Cell;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.hub.SiteSource;

final class SearchItemClickListener2
        implements AdapterView.OnItemClickListener {
    private final SearchResultView resultView;

    private SearchItemClickListener2(SearchResultView resultView)
    {
        this.resultView = resultView;
    }

    public static AdapterView.OnItemClickListener create(SearchResultView resultView)
    {
        return new SearchItemClickListener2(resultView);
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Position i indexes resultView.items, the same list setItems hands the adapter, so the
        // tapped cell and the looked-up entry match.
        BookSummary book = resultView.items.get(i);

        SiteSource site = SourceRegistry.findSource(book.url);

        if (site == null) {
            // With no registered source for the url, the book opens with the type it already
            // carries.
            Navigator.openBook(resultView.fragment, book, book.type);
        } else {
            if (site.engineVersion >= 26) {
                // Only sources with engineVersion 26 or above are checked against their tag
                // section; a matching url opens as a section named after the book. An older
                // source, say version 25, opens the book with the source's type for the url.
                if (site.getTagSection(book.url).isMatch(book.url)) {
                    Navigator.open(resultView.fragment, site, new Cell(book.name, book.url));
                } else {
                    Navigator.openBook(resultView.fragment, book, site.getBookType(book.url));
                }
            } else {
                Navigator.openBook(resultView.fragment, book, site.getBookType(book.url));
            }
        }
    }
}
