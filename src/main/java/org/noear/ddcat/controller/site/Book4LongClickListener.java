/*
 * Routes long presses on any view it is set on to the wrapped Book4Activity's onChangeLongClick,
 * passing its boolean back as the consumed flag; the pressed view is ignored.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class Book4LongClickListener
    implements View.OnLongClickListener
{

    private final Book4Activity target;

    private Book4LongClickListener(Book4Activity target) {
        this.target = target;
    }

    public static View.OnLongClickListener create(Book4Activity target) {
        return (new Book4LongClickListener(target));
    }

    @Override
    public final boolean onLongClick(View view) {
        return target.onChangeLongClick();
    }

}
