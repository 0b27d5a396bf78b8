/*
 * Static access to one SharedPreferences instance held in prefs. Getters fall back to 0, false,
 * null or 1.5f for floats unless a default is passed. Each put method opens an editor, writes one
 * key and commits synchronously, discarding commit's result.
 */
package me.app.util;

import android.content.SharedPreferences;

public abstract class Prefs {
    /**
     * No code here assigns it; it is protected so a subclass can, and any method called before
     * then throws NullPointerException.
     */
    protected static SharedPreferences prefs;

    public static int getInt(String key) {return prefs.getInt(key, 0);}

    public static int getInt(String key, int defaultVal) {return prefs.getInt(key, defaultVal);}

    public static long getLong(String key) {return prefs.getLong(key, 0);}

    public static void putLong(String key, long val) {SharedPreferences.Editor editor = prefs.edit(); editor.putLong(key, val);editor.commit();}

    public static void putInt(String key, int value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putFloat(String key, float value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static float getFloat(String key){
        // Missing keys read as 1.5f.
        return prefs.getFloat(key, Float.parseFloat("1.5"));
    }

    public static void putString(String key, String value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key){
        return prefs.getString(key, null);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {return prefs.getBoolean(key, defaultValue);}

    public static boolean getBooleanOrFalse(String key) {return prefs.getBoolean(key, false);}

    public static void putBoolean(String key, boolean value) { SharedPreferences.Editor editor = prefs.edit(); editor.putBoolean(key, value); editor.commit();}
}
