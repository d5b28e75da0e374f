/*
 * Keeps a static application Context and makes random numeric strings.
 */
package com.fensatia.gamesdk.utils;

import android.content.Context;

import java.security.SecureRandom;

public class Utils {

    private static Context sContext;

    /**
     * 记下应用的 Context，SDK 初始化时调用。
     */
    public static void init(Context context) {
        // Keeping the application Context means the static field does not hold on to an Activity
        // that is passed in.
        sContext = context.getApplicationContext();
    }

    /**
     * 随机数文字，与时间一起生成设备的 MD5 标识。
     */
    public static String getRandom() {
        // nextInt(Integer.MAX_VALUE) returns 0 to 2147483646, so the text is never negative.
        return String.valueOf(new SecureRandom().nextInt(Integer.MAX_VALUE));
    }
}
