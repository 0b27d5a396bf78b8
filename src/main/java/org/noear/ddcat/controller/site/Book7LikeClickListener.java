/*
 * Forwards every click on its view to Book7Activity.onLikeClick, passing the activity captured by
 * create and ignoring which view was clicked.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class Book7LikeClickListener implements View.OnClickListener {
    private final Book7Activity activity;

    private Book7LikeClickListener(Book7Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Book7Activity activity) {
        return new Book7LikeClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        Book7Activity.onLikeClick(activity);
    }
}
