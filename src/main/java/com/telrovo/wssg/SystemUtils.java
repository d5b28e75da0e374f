/*
 * Reads device facts: the telephony device id, which is guarded by a READ_PHONE_STATE check, and
 * the brand, model and release string from Build.
 */
package com.telrovo.wssg;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 设备信息
 */
public class SystemUtils {

    /**
     * The device id, or null without READ_PHONE_STATE or when the system refuses it.
     */
    public static String getIMEI(Context ctx) {
        // checkCallingOrSelfPermission includes this app's own grant. Without that grant the
        // method returns null before TelephonyManager is touched.
        if (ctx.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException can still come from here after the grant, and it is logged
            // rather than thrown.
            return tm.getDeviceId();
        } catch (SecurityException e) {
            Log.e("fensatia", "getIMEI " + e.getMessage());
            return null;
        }
    }

    /**
     * 手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
