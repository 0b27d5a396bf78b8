/*
 * Forwards every click on its view to Book7Activity.onCopyClick, passing the activity captured by
 * create and ignoring which view was clicked.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class Book7CopyClickListener implements View.OnClickListener {
    private final Book7Activity activity;

    private Book7CopyClickListener(Book7Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Book7Activity activity) {
        return new Book7CopyClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        Book7Activity.onCopyClick(activity);
    }
}
