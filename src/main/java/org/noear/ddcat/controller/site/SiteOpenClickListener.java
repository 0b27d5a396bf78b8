/*
 * Click adapter whose create wraps a Book4Activity2; every click on its view calls
 * Book4Activity2.access$3900 with that activity and ignores the view itself.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class SiteOpenClickListener
    implements View.OnClickListener
{

    private final Book4Activity2 target;

    private SiteOpenClickListener(Book4Activity2 target) {
        this.target = target;
    }

    public static View.OnClickListener create(Book4Activity2 target) {
        return (new SiteOpenClickListener(target));
    }

    @Override
    public final void onClick(View view) {
        Book4Activity2.access$3900(target);
    }

}
