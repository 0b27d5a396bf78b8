/*
 * Wraps a Book4Activity as a click listener: create builds it, and each click forwards to
 * Book4Activity.access$4100 with that activity, whichever view was clicked.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class Book4ClickListener2 implements View.OnClickListener {
    private final Book4Activity activity;

    private Book4ClickListener2(Book4Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Book4Activity activity) {
        return new Book4ClickListener2(activity);
    }

    @Override
    public final void onClick(View v) {
        Book4Activity.access$4100(activity);
    }
}
