/*
 * Click handler on the donate screen that opens a payment link through Navigator, with a web page
 * as the fallback.
 */
package org.noear.ddcat.controller.other;

import android.view.View;

import org.noear.ddcat.Navigator;

final class OpenAlipayListener implements View.OnClickListener {

    private final DonateBase donateBase;

    private OpenAlipayListener(DonateBase donateBase) {
        this.donateBase = donateBase;
    }

    public static View.OnClickListener create(DonateBase donateBase) {
        return new OpenAlipayListener(donateBase);
    }

    @Override
    public final void onClick(View v) {
        // Falls back to the web shop when the Alipay app cannot be opened
        try {
            String alipayUrl = "alipayqr://platformapi/startapp?saId=10000007&qrcode=https%3a%2f%2fstore.example%2fv2%2fshowcase%2ftag%3falias%3d8x9ozdpy";
            Navigator.openUrl(this.donateBase.host, alipayUrl);
        } catch (Exception e) {
            String shopUrl = "https://store.example/v2/showcase/tag?alias=8x9ozdpy";
            Navigator.openUrl(this.donateBase.host, shopUrl);
        }
    }
}
