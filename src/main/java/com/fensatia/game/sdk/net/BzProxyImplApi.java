package com.fensatia.game.sdk.net;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.verify.BzTokenBean;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

/**
 * 登录认证：把登录参数交给SDK服务器验证，服务器返回 BzToken。
 */
public class BzProxyImplApi {

    /**
     * @param loginParam 登录参数 (JSON)，如 {"uid":..,"uname":..,"token":..}
     *                   或渠道的 {"game_uin":..,"appid":..,"token":..}
     * @param callback   must be an anonymous BzHttpCallback&lt;BzTokenBean&gt;, because BzHttpUtil reads
     *                   the answer type from the callback's class
     */
    public static void auth(String loginParam, BzHttpCallback<BzTokenBean> callback) {
        BzHttpUtil.getInstance().post(BzSDK.getInstance().getAuthURL(), loginParam, callback);
    }
}
