/*
 * Forwards each long click to the activity's onLongClickAction and returns its result, which tells
 * Android whether the click was consumed; instances come only from create.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class BookLongClickListener2 implements View.OnLongClickListener {
    private final Book4Activity activity;

    private BookLongClickListener2(Book4Activity activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(Book4Activity activity) {
        return new BookLongClickListener2(activity);
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.activity.onLongClickAction();
    }
}
