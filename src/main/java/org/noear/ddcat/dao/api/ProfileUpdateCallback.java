package org.noear.ddcat.dao.api;

import me.app.common.BiCallback;
import me.app.common.Callback;

import org.noear.ddcat.dao.Session;

/**
 * The reply of a profile save: code 1 copies the sent values into the Session (the icon only when
 * one was sent), saves it and gives true; any other code gives false.
 */
public final class ProfileUpdateCallback implements BiCallback {
    private final String name, city, sign, icon;
    private final int sex;
    private final Callback<Boolean> callback;

    public ProfileUpdateCallback(String name, int sex, String city, String sign, String icon, Callback<Boolean> callback) {
        this.name = name;
        this.sex = sex;
        this.city = city;
        this.sign = sign;
        this.icon = icon;
        this.callback = callback;
    }

    @Override
    public final void accept(Object code, Object data) {
        if ((Integer) code != 1) {
            callback.accept(false);
            return;
        }

        Session.userName = name;
        Session.sex = sex;
        Session.city = city;
        Session.signature = sign;
        if (icon != null) {
            Session.avatar = icon;
        }
        Session.save();
        callback.accept(true);
    }
}
