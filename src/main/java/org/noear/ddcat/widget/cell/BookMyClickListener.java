/*
 * Forwards a click on a bound row to the owning BookMyCell's callback, passing code 1 and the
 * BookInfo stored as the clicked view's tag.
 */
package org.noear.ddcat.widget.cell;

import android.view.View;

import org.noear.ddcat.model.BookInfo;

final class BookMyClickListener implements View.OnClickListener {
    private final BookMyCell cell;

    private BookMyClickListener(BookMyCell cell) {
        this.cell = cell;
    }

    @Override
    public void onClick(View v) {
        BookInfo book = (BookInfo) v.getTag();
        cell.listener4.accept(1, book);
    }

    public static View.OnClickListener create(BookMyCell cell) {
        return new BookMyClickListener(cell);
    }
}
