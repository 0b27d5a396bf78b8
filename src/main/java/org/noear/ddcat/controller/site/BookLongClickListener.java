/*
 * Long-click listener that passes each long press to Book4Activity.handleLongClick for the
 * activity it was created with. The result of that call becomes the consumed flag.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class BookLongClickListener implements View.OnLongClickListener {
    private final Book4Activity activity;

    private BookLongClickListener(Book4Activity activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(Book4Activity activity) {
        return new BookLongClickListener(activity);
    }

    @Override
    public final boolean onLongClick(View unused) {
        return Book4Activity.handleLongClick(activity);
    }
}
