/*
 * Opens a tapped update entry from SiteUpdatesView, found by item id in contentCache.books.
 */
package org.noear.ddcat.controller.site;

import android.view.View;
import android.widget.AdapterView;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.model.BookSummary;
import org.noear.ddcat.model.Cell;

final class UpdatesItemClickListener implements AdapterView.OnItemClickListener {
    private final SiteUpdatesView page;

    private UpdatesItemClickListener(SiteUpdatesView page) {
        this.page = page;
    }

    public static AdapterView.OnItemClickListener create(SiteUpdatesView page) {
        return new UpdatesItemClickListener(page);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int index, long id) {
        int flag = (int) id;
        // Negative ids are skipped; every other id must be a valid index of contentCache.books.
        if (flag >= 0) {
            BookSummary item = page.site.contentCache.books.get(flag);
            // From engine version 22, a URL accepted by the source's tag section opens as a
            // section Cell named after the book. Otherwise it opens as a book of the type the
            // source derives from the URL.
            if (page.site.source.engineVersion >= 22) {
                if (page.site.source.getTagSection(item.url).isMatch(item.url)) {
                    Navigator.open(page.site, page.site.source, new Cell(item.name, item.url));
                } else {
                    Navigator.openBook(page.site, item, page.site.source.getBookType(item.url));
                }
            } else {
                Navigator.openBook(page.site, item, page.site.source.getBookType(item.url));
            }
        }
    }
}
