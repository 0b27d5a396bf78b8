/*
 * For reply code 1, sets pageTarget.lastUpdated from "min", then adds one ItemModel per list
 * element through pageTarget.addItem while counting them in pageTarget.position. The callback
 * receives the code in both branches. Any other code leaves the holder untouched.
 */
package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

import noear.snacks.c_2;

import org.noear.ddcat.model.ItemModel;
import org.noear.ddcat.store.ItemHolder;

final class UserPageAddCallback implements BiCallback {
    private final ItemHolder pageTarget;
    private final Callback callback;

    UserPageAddCallback(ItemHolder pageTarget, Callback callback) {
        this.pageTarget = pageTarget;
        this.callback = callback;
    }

    @Override
    public final void accept(Object val, Object dataJ) {
        final ItemHolder pageTarget = this.pageTarget;
        final Callback callback = this.callback;
        final Integer val1 = (Integer) val;
        final c_2 dataJ1 = (c_2) dataJ;

        final int val11 = val1;
        if (val11 == 1) {
            pageTarget.lastUpdated = dataJ1.b("min").d();

            // Reset before the loop so that afterwards position equals the number of items added
            // by this reply, not a running total.
            pageTarget.position = 0;
            for (c_2 mm : dataJ1.b("list")) {
                ItemModel m = new ItemModel();
                m.userId = mm.b("uid").d();
                m.userName = mm.b("uname").e();
                m.userIcon = mm.b("uicon").e();
                m.signature = mm.b("us").e();
                m.vip = mm.b("uvip").c();
                m.lastTime = mm.b("lt").e();
                m.city = mm.b("ct").e();
                m.bio = mm.b("uc").e();
                m.level = mm.b("ul").c();
                m.sex = mm.b("usex").c();
                m.level = mm.b("ul").c();
                m.unread = mm.b("dot").c();

                // addItem is called before position is incremented, so inside addItem position
                // still holds the count of items added before this one.
                pageTarget.addItem(m);
                // With 3 list elements position ends at 3; with an empty list it stays 0.
                pageTarget.position++;
            }

            callback.accept(val11);
        } else {
            // Codes other than 1 skip parsing and keep the previous position and lastUpdated.
            callback.accept(val11);
        }
    }
}
