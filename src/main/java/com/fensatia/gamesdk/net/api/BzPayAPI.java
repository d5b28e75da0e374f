/*
 * Payment requests built on one pattern: the shared base parameters from BaseHasMap, extra string
 * fields, and a JSON POST through BzHttpUtil. The order and auth calls read the current user from
 * BzSDK, so they need a logged-in user. The order check takes no activity and builds its base
 * parameters from BzSDK's context instead.
 */
package com.fensatia.gamesdk.net.api;

import android.app.Activity;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.gamesdk.net.BaseHasMap;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

import java.util.HashMap;

/**
 * 类描述: 支付接口
 */
public class BzPayAPI {

    /**
     * 功能描述：下单。需要已登录的用户。
     * 请求方法：POST
     * @method getOrder
     * @return: void
     */
    public static <T> void getOrder(Activity activity, BzPayParams params, final BzHttpCallback<T> callback) {
        HashMap<String, String> map = BaseHasMap.getBaseParams(activity);
        map.put("uid", BzSDK.getInstance().getUser().getUid() + "");
        map.put("uname", BzSDK.getInstance().getUser().getUname());
        // Every map value is a String, so numbers are joined with an empty string first. Field
        // order in the JSON follows the HashMap and is not fixed.
        map.put("price", params.getPrice() + "");
        map.put("product_id", params.getProductId());
        map.put("product_name", params.getProductName());
        map.put("product_desc", params.getProductDesc());
        map.put("role_id", params.getRoleId());
        map.put("role_name", params.getRoleName());
        map.put("level", params.getRoleLevel() + "");
        // The game's own server and order ids go under the cp_ keys, separate from this SDK's
        // order_id.
        map.put("cp_server_id", params.getServerId());
        map.put("cp_server_name", params.getServerName());
        map.put("cp_order_id", params.getOrderID());
        map.put("vip_lv", params.getVip());
        map.put("ext", params.getExtension());
        BzHttpUtil.getInstance().post("pay/order", JsonUtil.mapToJson(map), callback);
    }

    /**
     * 功能描述：支付前实名校验
     * 请求方法：POST
     * @method checkAuth
     * @return: void
     */
    public static <T> void checkAuth(Activity activity, String price, final BzHttpCallback<T> callback) {
        HashMap<String, String> map = BaseHasMap.getBaseParams(activity);
        map.put("uid", BzSDK.getInstance().getUser().getUid() + "");
        map.put("uname", BzSDK.getInstance().getUser().getUname());
        // The price arrives as text already, so the caller decides its format.
        map.put("price", price);
        BzHttpUtil.getInstance().post("pay/checkauth", JsonUtil.mapToJson(map), callback);
    }

    /**
     * 功能描述：查询订单状态，code 200 为已支付，其它为未支付
     * 请求方法：POST
     * @method checkOrder
     * @return: void
     */
    public static <T> void checkOrder(String tradeNo, final BzHttpCallback<T> callback) {
        // No activity is passed in, so BzSDK's context supplies the base parameters.
        HashMap<String, String> map = BaseHasMap.getBaseParams(BzSDK.getInstance().getContext());
        map.put("order_id", tradeNo);
        BzHttpUtil.getInstance().post("pay/check", JsonUtil.mapToJson(map), callback);
    }
}
