/*
 * A long-click listener that calls Book4Activity.access$3700 and returns its boolean, which tells
 * Android whether the long press was consumed.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class Book4LongClickListener2 implements android.view.View.OnLongClickListener {
    private final Book4Activity activity;

    private Book4LongClickListener2(Book4Activity book4Activity) {
        activity = book4Activity;
    }

    public static android.view.View.OnLongClickListener create(Book4Activity book4Activity) {
        return new Book4LongClickListener2(book4Activity);
    }

    @Override
    public final boolean onLongClick(View view) {
        return Book4Activity.access$3700(activity);
    }
}
