/*
 * Reads and writes strings, ints and booleans in the app's private preferences; each call looks
 * the file up by name.
 */
package com.torvitix.jiankangmen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one SharedPreferences file.
 */
public class SPUtil {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key gives null.
        return sp(context).getString(key, null);
    }

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk in the background, and reads through SPUtil see the new value at
        // once.
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
