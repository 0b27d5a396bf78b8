/*
 * A click listener made through a static factory; it calls Book4Activity.access$3600 for its
 * activity, whichever view was clicked.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class Book4OpenSourceListener implements android.view.View.OnClickListener {
    private final Book4Activity activity;

    private Book4OpenSourceListener(Book4Activity book4Activity) {
        activity = book4Activity;
    }

    public static android.view.View.OnClickListener create(Book4Activity book4Activity) {
        return new Book4OpenSourceListener(book4Activity);
    }

    @Override
    public final void onClick(View view) {
        Book4Activity.access$3600(activity);
    }
}
