/*
 * Long press adapter: create wraps a Book4Activity2, and onLongClick returns
 * Book4Activity2.access$3500 for it, so that call's boolean decides whether Android treats the
 * press as consumed.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class SecondActionLongClickListener
    implements View.OnLongClickListener
{

    private final Book4Activity2 target;

    private SecondActionLongClickListener(Book4Activity2 target) {
        this.target = target;
    }

    public static View.OnLongClickListener create(Book4Activity2 target) {
        return (new SecondActionLongClickListener(target));
    }

    @Override
    public final boolean onLongClick(View view) {
        return Book4Activity2.access$3500(target);
    }

}
