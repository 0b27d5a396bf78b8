/*
 * Click listener that keeps the Book4Activity it was created for and, on every click, passes it to
 * Book4Activity.access$4300; the clicked view is not used.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class Book4ClickListener3
        implements View.OnClickListener
{
    private final Book4Activity activity;

    private Book4ClickListener3(Book4Activity activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(Book4Activity activity)
    {
        return new Book4ClickListener3(activity);
    }

    @Override
    public final void onClick(View view)
    {
        Book4Activity.access$4300(activity);
    }
}
