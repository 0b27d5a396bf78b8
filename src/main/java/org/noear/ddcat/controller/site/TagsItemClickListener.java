/*
 * Opens the tag the user taps in SiteTagsView as a section of the site's source.
 */
package org.noear.ddcat.controller.site;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.model.Cell;

final class TagsItemClickListener implements AdapterView.OnItemClickListener {
    private final SiteTagsView page;

    private TagsItemClickListener(SiteTagsView page) {
        this.page = page;
    }

    public static AdapterView.OnItemClickListener create(SiteTagsView page) {
        return new TagsItemClickListener(page);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item id indexes contentCache.cells, so ids must match list positions. Negative ids
        // and cells with an empty or null url are ignored.
        int flag = (int) id;
        if (flag >= 0) {
            Cell item = page.site.contentCache.cells.get(flag);
            if (!TextUtils.isEmpty(item.url)) {
                Navigator.open(page.site, page.site.source, item);
            }
        }
    }
}
