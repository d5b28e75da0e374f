/*
 * Static probes for device details that each read the system when called and keep no state. The
 * network probes fall back to fixed text rather than null: a placeholder MAC, an empty SSID, or
 * none for the network type.
 */
package com.fensatia.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备信息，用于请求的公共参数 (BaseHasMap)
 */
public class DeviceUtil {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 设备标识：初始化时缓存的 oaid (fensatia_device_id_cache)；没有时用 ANDROID_ID，再没有时用 getUniquePsuedoID。
     */
    public static String getCachedDeviceId(Context context) {
        // Reads "" when nothing is cached, and TextUtils.isEmpty treats that the same as null.
        String oaid = Bzsp.getString(context, "fensatia_device_id_cache", "oaid");
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        return getUniquePsuedoID();
    }

    /**
     * 由机型信息生成的标识，同一机型的设备相同，重装后不变。
     */
    public static String getUniquePsuedoID() {
        String dev = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        // nameUUIDFromBytes hashes the text into a type 3 UUID, so equal build fields always give
        // the same id.
        return UUID.nameUUIDFromBytes(dev.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * wlan0 的硬件地址；取不到时（Android 6 起系统不再给出）为 02:00:00:00:00:00。
     */
    public static String getMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // A missing interface and a null address both fall through to the fixed placeholder
            // below.
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // b & 0xff gives 0..255, printed as two lowercase hex digits joined by colons,
                    // e.g. the byte 0x0A prints as 0a.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 屏幕分辨率，如 1080*1920
     */
    public static String getScreenDpi(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 当前连接的 wifi 名称，不带引号；没有时为空。
     */
    public static String getConnectWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        // getSSID wraps a known network name in double quotes, which are stripped here.
        return info.getSSID().replace("\"", "");
    }

    /**
     * 网络类型：wifi、mobile，没有网络时为 none。
     */
    public static String NetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
