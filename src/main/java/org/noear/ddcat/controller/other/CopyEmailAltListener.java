/*
 * Click handler that hands off to DonateBase.copyEmail, so clicking its view copies the contact
 * email just as CopyEmailListener does.
 */
package org.noear.ddcat.controller.other;

import android.view.View;

final class CopyEmailAltListener implements View.OnClickListener {

    private final DonateBase donateBase;

    private CopyEmailAltListener(DonateBase donateBase) {
        this.donateBase = donateBase;
    }

    public static View.OnClickListener create(DonateBase donateBase) {
        return new CopyEmailAltListener(donateBase);
    }

    @Override
    public final void onClick(View v) {
        this.donateBase.copyEmail();
    }

}
