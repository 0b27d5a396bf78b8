/*
 * A layout-change listener bound to one activity that passes only the new right and bottom edges
 * of the changed view to Book4Activity.access$3400.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class Book4LayoutListener implements android.view.View.OnLayoutChangeListener {
    private final Book4Activity activity;

    private Book4LayoutListener(Book4Activity book4Activity) {
        activity = book4Activity;
    }

    public static android.view.View.OnLayoutChangeListener create(Book4Activity book4Activity) {
        return new Book4LayoutListener(book4Activity);
    }

    @Override
    public final void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        // By the OnLayoutChangeListener parameter order, i2 and i3 are the new right and bottom
        // edges; the old bounds are ignored.
        Book4Activity.access$3400(activity, i2, i3);
    }
}
