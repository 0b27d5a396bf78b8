/*
 * Click adapter whose clicks call openSource on the Book4Activity2 passed to create;
 * RefreshItemClickListener triggers the same openSource call from list item taps.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class RefreshClickListener
    implements View.OnClickListener
{

    private final Book4Activity2 target;

    private RefreshClickListener(Book4Activity2 target) {
        this.target = target;
    }

    public static View.OnClickListener create(Book4Activity2 target) {
        return (new RefreshClickListener(target));
    }

    @Override
    public final void onClick(View view) {
        target.openSource();
    }

}
