/*
 * Static logging helpers that write to logcat through android.util.Log. The nested Builder writes
 * straight into two static fields that every call reads, so the last value it set applies to the
 * whole process. The one-argument d uses the global tag, and the other methods take a tag from the
 * caller.
 */
package com.fensatia.gamesdk.utils;

import android.util.Log;

/**
 * 日志工具：经 android.util.Log 输出，Builder 设置全局开关与标签。
 * 本 SDK 只输出到 logcat，不写文件，不加头信息与边框：这三个开关不起作用。
 */
public class LogUtils {

    /**
     * d, i and e each check this before writing, so setting it to false silences all of them at
     * once.
     */
    private static boolean sLogSwitch = true;
    private static String sGlobalTag = "fensatia";

    public static class Builder {

        public Builder setLogSwitch(boolean logSwitch) {
            sLogSwitch = logSwitch;
            return this;
        }

        public Builder setGlobalTag(String tag) {
            sGlobalTag = tag;
            return this;
        }

        public Builder setLog2FileSwitch(boolean log2FileSwitch) {
            // 只输出到 logcat
            return this;
        }

        public Builder setLogHeadSwitch(boolean logHeadSwitch) {
            // 只输出到 logcat
            return this;
        }

        public Builder setBorderSwitch(boolean borderSwitch) {
            // 只输出到 logcat
            return this;
        }
    }

    public static void d(Object msg) {
        d(sGlobalTag, msg);
    }

    public static void d(String tag, Object msg) {
        if (sLogSwitch) {
            // String.valueOf turns a null msg into the text "null" instead of throwing.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, Object msg) {
        if (sLogSwitch) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object msg) {
        if (sLogSwitch) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
