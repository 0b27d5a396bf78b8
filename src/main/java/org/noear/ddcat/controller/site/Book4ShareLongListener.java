/*
 * A long-click listener for Book4Activity2 that runs access$3800, which shows the QR share or a
 * not-shareable toast. It always returns true, so the long press is consumed.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class Book4ShareLongListener implements android.view.View.OnLongClickListener {
    private final Book4Activity2 activity;

    private Book4ShareLongListener(Book4Activity2 book4Activity) {
        activity = book4Activity;
    }

    public static android.view.View.OnLongClickListener create(Book4Activity2 book4Activity) {
        return new Book4ShareLongListener(book4Activity);
    }

    @Override
    public final boolean onLongClick(View view) {
        return Book4Activity2.access$3800(activity);
    }
}
