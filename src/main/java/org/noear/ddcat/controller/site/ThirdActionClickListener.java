/*
 * Created through create with a Book4Activity2, it turns each click on its view into a call to
 * Book4Activity2.access$3600 on that activity; the view is ignored.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class ThirdActionClickListener
    implements View.OnClickListener
{

    private final Book4Activity2 target;

    private ThirdActionClickListener(Book4Activity2 target) {
        this.target = target;
    }

    public static View.OnClickListener create(Book4Activity2 target) {
        return (new ThirdActionClickListener(target));
    }

    @Override
    public final void onClick(View view) {
        Book4Activity2.access$3600(target);
    }

}
