/*
 * Finds an int resource id by name, for a layout or for a view id, by passing the matching type to
 * BzUtils.addRInfo.
 */
package com.fensatia.gamesdk.utils;

import android.content.Context;

/**
 * 按名字查找布局与控件 id
 */
public class ResourcesUtils {

    public static int getLayoutID(String name, Context context) {
        return BzUtils.addRInfo(context, "layout", name);
    }

    public static int getID(String name, Context context) {
        return BzUtils.addRInfo(context, "id", name);
    }
}
