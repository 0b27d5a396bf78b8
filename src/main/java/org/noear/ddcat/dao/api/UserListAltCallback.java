/*
 * For reply code 1, saves "min" in pageTarget.lastUpdated and appends one ItemModel of user fields
 * per list element to pageTarget.items. The code is then forwarded regardless of value. Earlier
 * items stay in the store, so pages accumulate.
 */
package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

import noear.snacks.c_2;

import org.noear.ddcat.model.ItemModel;
import org.noear.ddcat.store.ItemStore;

final class UserListAltCallback implements BiCallback {
    private final ItemStore pageTarget;
    private final Callback callback;

    UserListAltCallback(ItemStore pageTarget, Callback callback) {
        this.pageTarget = pageTarget;
        this.callback = callback;
    }

    @Override
    public final void accept(Object val, Object dataJ) {
        final ItemStore pageTarget = this.pageTarget;
        final Callback callback = this.callback;
        final Integer val1 = (Integer) val;
        final c_2 dataJ1 = (c_2) dataJ;

        final int val11 = val1;
        if (val11 == 1) {
            // Set before the loop, so it changes even when the list is empty.
            pageTarget.lastUpdated = dataJ1.b("min").d();

            // Each element adds one item in reply order; duplicates in the reply are added again.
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

        // Reached for all codes; on anything but 1 the store is unchanged.
        callback.accept(val1);
    }
}
