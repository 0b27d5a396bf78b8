/*
 * When the reply code is 1, records "min" as pageTarget.lastUpdated and adds an ItemModel with
 * user fields to pageTarget.items for each list element. The caller's callback always receives the
 * code. Items are appended without clearing.
 */
package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

import noear.snacks.c_2;

import org.noear.ddcat.model.ItemModel;
import org.noear.ddcat.store.ItemStore;

final class UserListCallback implements BiCallback{
    private final ItemStore pageTarget;
    private final Callback callback;

    UserListCallback(ItemStore pageTarget, Callback callback) {
        this.pageTarget = pageTarget;
        this.callback = callback;
    }

    @Override
    public final void accept(Object val,Object dataJ) {
        final ItemStore pageTarget = this.pageTarget;
        final Callback callback = this.callback;
        final Integer val1 = (Integer) val;
        final c_2 dataJ1 = (c_2) dataJ;

        final int val11 = val1;
        // Unboxes the code; a null code throws NullPointerException before any change.
        if (val11 == 1) {
            pageTarget.lastUpdated = dataJ1.b("min").d();

            // Elements are added in the order the reply lists them.
            for (c_2 mm : dataJ1.b("list")) {
                ItemModel m = new ItemModel();
                m.userId = mm.b("uid").d();
                m.userName = mm.b("uname").e();
                m.userIcon = mm.b("uicon").e();
                m.signature = mm.b("us").e();
                m.vip = mm.b("uvip").c();
                m.sex = mm.b("usex").c();
                m.level = mm.b("ul").c();
                m.lastTime = mm.b("lt").e();
                m.city = mm.b("ct").e();

                pageTarget.items.add(m);
            }
        }

        // The only signal to the caller; for codes other than 1 nothing was added.
        callback.accept(val1);
    }
}
