/*
 * Handles taps on the hot-categories grid of a SiteHotsView. It looks up the tapped entry in the
 * site's content cache and opens it through Navigator, either as a tag section or as a book.
 */
package org.noear.ddcat.controller.site;

import android.view.View;
import android.widget.AdapterView;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.model.BookBase;
import org.noear.ddcat.model.Cell;

final class HotsItemClickListener implements AdapterView.OnItemClickListener {
    private final SiteHotsView page;

    private HotsItemClickListener(SiteHotsView page) {
        this.page = page;
    }

    public static AdapterView.OnItemClickListener create(SiteHotsView page) {
        return new HotsItemClickListener(page);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item id, not the position, indexes contentCache.categories (the list the grid
        // shows), so ids must equal list indices. Negative ids are ignored.
        int flag = (int) id;
        if (flag >= 0) {
            BookBase item = page.site.contentCache.categories.get(flag);

            // Sources with engineVersion 22 or higher can route a URL to their tag section. When
            // that section's isMatch accepts the URL, the entry opens as a Cell listing.
            // Otherwise, and for older engines, it opens as a book of the type the source derives
            // from the URL.
            if (page.site.source.engineVersion >= 22) {
                boolean selected = page.site.source.getTagSection(item.url).isMatch(item.url);
                if (selected) {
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
