/*
 * Wraps a Book4Activity2 via create; each click on the view it is set on calls
 * Book4Activity2.access$3400 with that activity, without looking at the clicked view.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class SecondActionClickListener
    implements View.OnClickListener
{

    private final Book4Activity2 target;

    private SecondActionClickListener(Book4Activity2 target) {
        this.target = target;
    }

    public static View.OnClickListener create(Book4Activity2 target) {
        return (new SecondActionClickListener(target));
    }

    @Override
    public final void onClick(View view) {
        Book4Activity2.access$3400(target);
    }

}
