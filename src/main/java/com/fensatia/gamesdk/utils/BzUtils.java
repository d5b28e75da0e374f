/*
 * Looks up resources by name at run time and reads manifest meta-data from the bundle that
 * BzPluginFactory gives. The typed getters use Bundle defaults, so a missing key gives false, 0 or
 * 0f, while the string getter gives null.
 */
package com.fensatia.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fensatia.game.sdk.BzPluginFactory;

/**
 * 资源 id 与 manifest meta-data 的读取
 */
public class BzUtils {

    /**
     * 按名字查找资源 id，例如 addRInfo(ctx, "layout", "fensatia_demo")；没有时为 0。
     */
    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier searches the host app's own package, so the layouts and ids must ship
        // there under exactly these names.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Bundle getMetaData(Context context) {
        return BzPluginFactory.getInstance().getMetaData(context);
    }

    public static boolean getBooleanFromMetaData(Context context, String key) {
        return getMetaData(context).getBoolean(key);
    }

    /**
     * 数字样的值（如 10001）在 Bundle 里是 Integer，这里一并转成文字。
     */
    public static String getStringFromMetaData(Context context, String key) {
        Object value = getMetaData(context).get(key);
        // String.valueOf turns an Integer such as 10001 into "10001".
        return value == null ? null : String.valueOf(value);
    }

    public static int getIntFromMetaData(Context context, String key) {
        return getMetaData(context).getInt(key);
    }

    public static float getFloatFromMetaData(Context context, String key) {
        // A whole-number value is stored as an Integer, and getFloat on a wrongly typed key also
        // returns 0.
        return getMetaData(context).getFloat(key);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getGameVersionCode(Context context) {
        try {
            // An empty string stands for an unknown version when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
