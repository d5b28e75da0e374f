/*
 * Assembles the common request parameters that account and reporting calls start from: manifest
 * meta-data ids, SDK ids, device facts, versions and network state, all stored as text in a
 * HashMap. Callers add their own keys to the returned map, turn it into JSON and pass it to
 * BzHttpUtil.post, so each request reads the device state again when it is built.
 */
package com.fensatia.gamesdk.net;

import android.app.Activity;
import android.text.TextUtils;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.BzSDKTools;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.DeviceUtil;

import java.util.HashMap;

/**
 * 类描述: 请求公共参数
 */
public class BaseHasMap {

    /**
     * Builds a new map on each call, so a caller can add or overwrite keys without affecting other
     * requests.
     */
    public static HashMap<String, String> getBaseParams(Activity activity) {
        String gameID = BzSDKTools.getMetaData(activity, "bz_gid");
        String subGameId = BzSDKTools.getMetaData(activity, "bz_sub_gid");
        String chanelId = BzSDKTools.getMetaData(activity, "bz_channel_id");
        HashMap<String, String> map = new HashMap();
        map.put("gid", gameID);
        map.put("sub_gid", subGameId);
        map.put("opr_cid", chanelId);
        // String concatenation turns the id into text, so a null object id would be sent as the
        // text "null" instead of being left out.
        map.put("adv_cid", "" + BzSDK.getInstance().getAdvID());
        map.put("pkg_id", "" + BzSDK.getInstance().getPkgID());
        map.put("model_type", DeviceUtil.getModel());
        map.put("device_code",  DeviceUtil.getCachedDeviceId(activity));
        map.put("device_uniq", BzBaseInfo.gMD5Value);
        // A MAC already stored in BzConstants takes priority, and the device is asked only when
        // that value is null or empty, so an empty stored value never reaches the map.
        if (TextUtils.isEmpty(BzConstants.MAC_ADDRESS)) {
            map.put("mac", DeviceUtil.getMac(activity));
        } else {
            map.put("mac", BzConstants.MAC_ADDRESS);
        }
        map.put("resolution", DeviceUtil.getScreenDpi(activity));
        map.put("os_ver", DeviceUtil.getSystemVersion());
        // The SDK's own fixed version, not the game's build settings.
        map.put("sdk_ver", BzBaseInfo.gVersion);
        map.put("game_ver", BzUtils.getGameVersionCode(activity));
        map.put("uuid", DeviceUtil.getUniquePsuedoID());
        map.put("wifi_name", DeviceUtil.getConnectWifiSsid(activity));
        map.put("net", DeviceUtil.NetworkType(activity));
        map.put("os", "2");

        return map;
    }

}
