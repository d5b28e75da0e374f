/*
 * Thin wrappers over private SharedPreferences files. Two methods take a file name and the rest
 * use fensatia_sp. Writes use apply, so they return before the data reaches disk. Reads give "" or
 * false for a missing key.
 */
package com.fensatia.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储（SharedPreferences）。没有指明文件名的键存在 "fensatia_sp" 里。
 */
public class Bzsp {

    private static final String SP_NAME = "fensatia_sp";

    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void AddString(Context context, String file, String key, String value) {
        sp(context, file).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String file, String key) {
        // A missing key reads as "", so callers test for emptiness rather than null, as DeviceUtil
        // does with the cached oaid.
        return sp(context, file).getString(key, "");
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        sp(context, SP_NAME).edit().putBoolean(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, String value) {
        sp(context, SP_NAME).edit().putString(key, value).apply();
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return sp(context, SP_NAME).getBoolean(key, false);
    }

    public static String getStringKeyForValue(Context context, String key) {
        return sp(context, SP_NAME).getString(key, "");
    }
}
