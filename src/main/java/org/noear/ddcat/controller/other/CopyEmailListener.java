/*
 * Click handler that forwards to DonateBase.copyEmail. The factory returns it as a plain
 * OnClickListener, so callers depend only on that interface.
 */
package org.noear.ddcat.controller.other;

import android.view.View;

final class CopyEmailListener implements View.OnClickListener {

    private final DonateBase donateBase;

    private CopyEmailListener(DonateBase donateBase) {
        this.donateBase = donateBase;
    }

    public static View.OnClickListener create(DonateBase donateBase) {
        return new CopyEmailListener(donateBase);
    }

    @Override
    public final void onClick(View v) {
        this.donateBase.copyEmail();
    }

}
