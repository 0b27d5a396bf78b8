package org.noear.ddcat.dao;

import android.content.SharedPreferences;

import java.util.UUID;

import org.noear.ddcat.App;

/**
 * The signed-in user (userId 0 = nobody), kept in the "session" preferences. SessionCallback
 * fills it from the account API and saves it.
 */
public final class Session {
    public static long userId;
    public static String userName;
    public static String avatar;
    public static int sex;
    public static String city;
    public static String signature;
    public static int level;
    public static int vipLevel;
    public static int liveDays;
    public static String vipExpireTime;
    public static int points;
    public static int accessLevel;
    public static int pending;
    public static long loginCheckTime;
    public static boolean needsRefresh;
    public static int aboutState;

    private static final SharedPreferences store = App.getPrefs("session");

    static {
        userId = store.getLong("userId", 0);
        userName = store.getString("userName", null);
        avatar = store.getString("avatar", null);
        sex = store.getInt("sex", 0);
        city = store.getString("city", null);
        signature = store.getString("signature", null);
        level = store.getInt("level", 0);
        vipLevel = store.getInt("vipLevel", 0);
        liveDays = store.getInt("liveDays", 0);
        vipExpireTime = store.getString("vipExpireTime", null);
    }

    public static void save() {
        store.edit().putLong("userId", userId).putString("userName", userName).putString("avatar", avatar)
                .putInt("sex", sex).putString("city", city).putString("signature", signature)
                .putInt("level", level).putInt("vipLevel", vipLevel).putInt("liveDays", liveDays)
                .putString("vipExpireTime", vipExpireTime).commit();
    }

    /** Clears the user and saves the empty session. */
    public static void logout() {
        userId = 0;
        userName = avatar = city = signature = vipExpireTime = null;
        sex = level = vipLevel = liveDays = points = 0;
        save();
    }

    /** A random id for this installation, made once and kept. */
    public static String getUdid() {
        String udid = store.getString("udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            store.edit().putString("udid", udid).commit();
        }
        return udid;
    }

    /** How many plugins the user may install: more with each level, no limit for VIPs. */
    public static int maxAddinCount() {
        return vipLevel > 0 ? Integer.MAX_VALUE : 20 + level * 10;
    }
}
