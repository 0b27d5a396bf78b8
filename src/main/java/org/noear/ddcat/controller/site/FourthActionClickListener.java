/*
 * Wraps a Book4Activity2 through create and, on each click of the view it is attached to, calls
 * Book4Activity2.access$3700 with that activity; the view argument is unused.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class FourthActionClickListener
    implements View.OnClickListener
{

    private final Book4Activity2 target;

    private FourthActionClickListener(Book4Activity2 target) {
        this.target = target;
    }

    public static View.OnClickListener create(Book4Activity2 target) {
        return (new FourthActionClickListener(target));
    }

    @Override
    public final void onClick(View view) {
        Book4Activity2.access$3700(target);
    }

}
