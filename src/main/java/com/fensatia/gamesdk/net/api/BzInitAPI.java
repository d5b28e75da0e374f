/*
 * Two POST calls that each send only the shared base parameters from BaseHasMap as a JSON body and
 * differ only in their path. Neither call adds fields, so any extra request data must come from
 * BaseHasMap.
 */
package com.fensatia.gamesdk.net.api;

import android.app.Activity;

import com.fensatia.gamesdk.net.BaseHasMap;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

import java.util.HashMap;

/**
 * 类描述: 初始化与激活接口
 */
public class BzInitAPI {

    /**
     * 功能描述：初始化
     * 请求方法：POST
     * @method initSDK
     * @return: void
     */
    public static <T> void initSDK(Activity activity, final BzHttpCallback<T> callback) {
        HashMap<String, String> map = BaseHasMap.getBaseParams(activity);
        BzHttpUtil.getInstance().post("sdk/init", JsonUtil.mapToJson(map), callback);
    }

    /**
     * 功能描述：激活（设备首次启动上报）
     * 请求方法：POST
     * @method active
     * @return: void
     */
    public static <T> void active(Activity activity, final BzHttpCallback<T> callback) {
        HashMap<String, String> map = BaseHasMap.getBaseParams(activity);
        BzHttpUtil.getInstance().post("sdk/active", JsonUtil.mapToJson(map), callback);
    }
}
