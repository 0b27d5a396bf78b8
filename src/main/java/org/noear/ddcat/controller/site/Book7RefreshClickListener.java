/*
 * Click adapter that calls errorRefresh on the Book7Activity given to create;
 * Book7UpdateClickListener makes the same call, so the two behave identically on click.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class Book7RefreshClickListener
    implements View.OnClickListener
{

    private final Book7Activity target;

    private Book7RefreshClickListener(Book7Activity target) {
        this.target = target;
    }

    public static View.OnClickListener create(Book7Activity target) {
        return (new Book7RefreshClickListener(target));
    }

    @Override
    public final void onClick(View view) {
        target.errorRefresh();
    }

}
