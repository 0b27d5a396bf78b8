/*
 * For reply code 1, stores "min" in pageTarget.lastUpdated and appends one ItemModel per list
 * element straight to pageTarget.items, counting the added items in pageTarget.position. Both
 * branches pass the same code to the callback. A code other than 1 changes nothing in the holder.
 */
package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

import noear.snacks.c_2;

import org.noear.ddcat.model.ItemModel;
import org.noear.ddcat.store.ItemHolder;

final class UserPageCallback implements BiCallback{

    private final ItemHolder pageTarget;
    private final Callback callback;

    UserPageCallback(ItemHolder pageTarget, Callback callback) {
        this.pageTarget = pageTarget;
        this.callback = callback;
    }

    @Override
    public final void accept(Object val,Object dataJ) {
        final ItemHolder pageTarget = this.pageTarget;
        final Callback callback = this.callback;
        final Integer val1 = (Integer) val;
        final c_2 dataJ1 = (c_2) dataJ;

        final int val11 = val1;
        if (val11 == 1) {
            pageTarget.lastUpdated = dataJ1.b("min").d();

            // Starts the count at zero for this reply; existing items stay in the list, so
            // position counts only new ones.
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

                // Appends directly to the items list rather than through addItem.
                pageTarget.items.add(m);
                // Example: a list of 4 elements leaves position at 4 while items grows by 4.
                pageTarget.position++;
            }

            callback.accept(val11);
        }else{
            // Non-1 codes reach the caller with position and lastUpdated unchanged.
            callback.accept(val11);
        }
    }
}
