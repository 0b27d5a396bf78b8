/*
 * Forwards every click on its view to Book4Activity.onSourceClick, passing the activity captured
 * when create built the listener, and ignores which view was clicked.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class Book4ClickListener implements View.OnClickListener {
    private final Book4Activity activity;

    private Book4ClickListener(Book4Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Book4Activity activity) {
        return new Book4ClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        Book4Activity.onSourceClick(activity);
    }
}
