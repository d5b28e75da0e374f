/*
 * Default BzUser whose methods do nothing except log an error-level message for login, logout,
 * extra data and exit, so every operation can be called without a real plugin.
 */
package com.fensatia.game.sdk.api;

import android.app.Activity;
import android.util.Log;

public class BzUserAdapter implements BzUser {

    /**
     * Reports every method as supported whatever name is passed, so isSupport checks never filter
     * anything out with this default.
     */
    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void login() {
        Log.e("TAG", "调用登录接口成功");

    }

    @Override
    public void loginCustom(String key) {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void queryProducts() {

    }

    @Override
    public void bind() {

    }

    @Override
    public void realNameRegister() {

    }

    /**
     * This default has no account center, so false is returned.
     */
    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void postGiftCode(String code) {

    }

    @Override
    public void switchAccount(Activity activity) {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void logout() {
        Log.e("TAG", "调用退出账号接口成功");
    }

    @Override
    public void submitExtraData(BzUserExtraData data) {
        Log.e("TAG", "调用打点事件接口成功");

    }

    @Override
    public void exit() {
        Log.e("TAG", "调用退出游戏接口成功");

    }

}
