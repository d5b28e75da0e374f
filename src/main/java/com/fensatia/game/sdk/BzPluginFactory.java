/*
 * Reads the assets properties file and the manifest meta-data, stores the resulting developer
 * parameters in BzSDK.developInfo, and records which plugin class the current channel names for
 * each plugin type. loadPluginInfo must run before initPlugin, because initPlugin only looks up
 * the map that loadPluginInfo fills, and each new load replaces that map. Every meta-data read
 * goes through getMetaData, which BzSDKTools.getMetaData wraps to turn values into text. The
 * single instance is created on the first getInstance call.
 */
package com.fensatia.game.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取 assets/fensatia_config.properties：研发参数 (BzSDK.developInfo) 与当前渠道
 * (meta-data bz_channel_id) 的插件类名 "渠道号.core|user|pay"。
 */
public class BzPluginFactory {

    /**
     * Looked up in the app's assets; if it cannot be opened or parsed, the error is only logged.
     */
    private static final String CONFIG_FILE = "fensatia_config.properties";
    /**
     * The array index is the type key stored in supportedPlugins, so the keys are 0, 1 and 2 in
     * this order.
     */
    private static final String[] PLUGIN_NAMES = {"core", "user", "pay"};

    private static BzPluginFactory instance;
    /**
     * Maps plugin type to class name for the current channel; a type is present only when its
     * configured name is non-empty.
     */
    private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

    private BzPluginFactory() {
    }

    public static BzPluginFactory getInstance() {
        if (instance == null) {
            instance = new BzPluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        Properties properties = new Properties();
        try {
            Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8");
            properties.load(reader);
            reader.close();
        } catch (Exception e) {
            // On failure the SDK keeps going with whatever entries were loaded before the error,
            // so developInfo may hold only the channel entry and no plugin gets registered.
            Log.e("fensatia", "load " + CONFIG_FILE + " fail: " + e);
        }
        Map<String, String> configs = new HashMap<String, String>();
        for (String key : properties.stringPropertyNames()) {
            configs.put(key, properties.getProperty(key));
        }
        // A missing key gives "", which is not stored; a non-empty manifest value overwrites any
        // BZ_Channel entry from the file.
        String channelId = BzSDKTools.getMetaData(context, "bz_channel_id");
        if (!TextUtils.isEmpty(channelId)) {
            configs.put("BZ_Channel", channelId);
        }
        BzSDK.getInstance().developInfo = new BzSDKParams(configs);

        // Cleared so that a second load does not keep plugins from the previous one.
        supportedPlugins.clear();
        for (int type = 0; type < PLUGIN_NAMES.length; type++) {
            // The key is "<channel>.<name>": channel "10001" looks up "10001.core", "10001.user"
            // and "10001.pay", and an empty channel looks up ".core" and so on.
            String className = properties.getProperty(channelId + "." + PLUGIN_NAMES[type]);
            if (!TextUtils.isEmpty(className)) {
                supportedPlugins.put(type, className.trim());
            }
        }
        Log.d("fensatia", "channel " + channelId + " plugins: " + supportedPlugins);
    }

    /**
     * Only keys with non-empty meta-data are put in, so contains() on the result is false for the
     * others.
     */
    public BzMarketParams getMarketParams(Context context) {
        Map<String, String> configs = new HashMap<String, String>();
        for (String key : new String[]{"bz_adv_id", "bz_pkg_id"}) {
            String value = BzSDKTools.getMetaData(context, key);
            if (!TextUtils.isEmpty(value)) {
                configs.put(key, value);
            }
        }
        return new BzMarketParams(configs);
    }

    /**
     * Never returns null: when the manifest has no meta-data or the package lookup fails, it
     * returns a new empty Bundle.
     */
    public Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("fensatia", "getMetaData fail: " + e);
        }
        return new Bundle();
    }

    /**
     * 创建当前渠道该类型 (BzConstants.PLUGIN_TYPE_*) 的插件；没有配置或无法加载时返回 null。
     */
    public Object initPlugin(int type) {
        String className = supportedPlugins.get(type);
        // Null when loadPluginInfo has not run or the channel configures no class for this type.
        if (className == null) {
            Log.d("fensatia", "no plugin of type " + type);
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; any failure to find, build or run the
            // class is logged, and null is returned to the caller.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e("fensatia", "plugin " + className + " can not be loaded: " + e);
        }
        return null;
    }
}
