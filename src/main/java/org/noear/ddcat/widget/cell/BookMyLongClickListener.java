/*
 * Forwards a long press on a bound row to the owning BookMyCell's callback with code 2 and the
 * tagged BookInfo. It returns true so the press counts as consumed and no click follows.
 */
package org.noear.ddcat.widget.cell;

import android.view.View;

import org.noear.ddcat.model.BookInfo;

final class BookMyLongClickListener implements View.OnLongClickListener {
    private final BookMyCell cell;

    private BookMyLongClickListener(BookMyCell cell) {
        this.cell = cell;
    }

    @Override
    public boolean onLongClick(View v) {
        BookInfo book = (BookInfo) v.getTag();
        cell.listener4.accept(2, book);
        return true;
    }

    public static View.OnLongClickListener create(BookMyCell cell) {
        return new BookMyLongClickListener(cell);
    }
}
