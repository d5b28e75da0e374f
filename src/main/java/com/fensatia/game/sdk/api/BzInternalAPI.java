package com.fensatia.game.sdk.api;

import com.fensatia.game.sdk.BzSDK;

/**
 * 渠道插件向 SDK 报告结果的入口。
 */
public class BzInternalAPI {

    public static void onResult(int code, String msg) {
        BzSDK.getInstance().onResult(code, msg);
    }

    /**
     * @param loginResult 渠道登录参数 (JSON)，交给 BzSDK 去服务器认证
     */
    public static void onLoginResult(String loginResult) {
        BzSDK.getInstance().onLoginResult(loginResult);
    }
}
