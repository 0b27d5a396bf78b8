/*
 * A click listener made through a static factory; it calls Book4Activity.access$3800 for its
 * activity on any click.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class Book4ShareListener implements android.view.View.OnClickListener {
    private final Book4Activity activity;

    private Book4ShareListener(Book4Activity book4Activity) {
        activity = book4Activity;
    }

    public static android.view.View.OnClickListener create(Book4Activity book4Activity) {
        return new Book4ShareListener(book4Activity);
    }

    @Override
    public final void onClick(View view) {
        Book4Activity.access$3800(activity);
    }
}
