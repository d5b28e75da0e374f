package com.fensatia.game.sdk.api;

import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;

/**
 * 游戏接收SDK结果的监听 (BzAPI.initSDK / setListener)。
 */
public interface BzInitListener {

    /** 1 成功，2 失败 */
    void onInitResult(int code);

    /** 4 成功，5 失败 */
    void onLoginResult(int code, BzToken token);

    /** 8 登出，46 切换账号 */
    void onLogoutResult(int code);

    /** 36 退出，37 */
    void onExitSDK(int code);

    /** 10 支付成功，11 支付失败 */
    void onPayResult(int code);

    /** 39 注册成功 */
    void onRegister(int code);

    /** 43 绑定手机 */
    void onBind(int code, String msg);

    void onRealNameResult(BzRealNameInfo info);
}
