package com.fensatia.game.sdk;

import android.app.Application;
import android.content.Context;

public class BzSDKTools {

    /**
     * Reads a meta-data value from the AndroidManifest. A value such as 10001 or 10.0 is kept in the
     * Bundle as a number, so it comes back as its text, e.g. "10001". A missing key gives "".
     */
    public static String getMetaData(Context context, String key) {
        Object value = BzPluginFactory.getInstance().getMetaData(context).get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getLogicChannel(Application application, String key) {
        return getMetaData(application, key);
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
