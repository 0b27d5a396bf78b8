/*
 * Handles taps on the profile grid: it looks up the tapped position in the owner's userInfo and
 * opens that item as a book, using the item's own type.
 */
package org.noear.ddcat.controller.refresh;

import android.view.View;
import android.widget.AdapterView;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.model.BookSummary;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    private final UserFragment owner;

    private GridItemClickListener(UserFragment owner) {
        this.owner = owner;
    }

    public static AdapterView.OnItemClickListener create(UserFragment owner) {
        return new GridItemClickListener(owner);
    }

    @Override
    public final void onItemClick(AdapterView arg0, View view, int i, long l) {
        // Position i indexes userInfo directly, which works because UserFragment points
        // adapter.items at userInfo.items, so grid positions and userInfo positions match.
        BookSummary info = this.owner.userInfo.getItem(i);
        Navigator.openBook(this.owner, info, info.type);
    }
}
