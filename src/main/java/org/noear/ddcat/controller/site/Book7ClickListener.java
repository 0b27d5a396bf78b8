/*
 * Forwards each click to onSiteClick of the Book7Activity captured by create; the clicked view is
 * not passed on, so one instance can serve several views.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class Book7ClickListener
    implements View.OnClickListener
{

    private final Book7Activity target;

    private Book7ClickListener(Book7Activity target) {
        this.target = target;
    }

    public static View.OnClickListener create(Book7Activity target) {
        return (new Book7ClickListener(target));
    }

    @Override
    public final void onClick(View view) {
        target.onSiteClick();
    }

}
