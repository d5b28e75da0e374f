/*
 * Declares the account operations a type-1 user plugin must provide (login, binding, account
 * switching, extra-data reporting, logout, exit) on top of BzPlugin.
 */
package com.fensatia.game.sdk.api;

import android.app.Activity;

public interface BzUser extends BzPlugin{
    int PLUGIN_TYPE = 1;

    void login();

    void loginCustom(String key);

    void queryAntiAddiction();

    void queryProducts();

    void bind();

    void realNameRegister();

    boolean showAccountCenter();

    void postGiftCode(String code);

    void switchAccount(Activity activity);

    void switchLogin();

    void submitExtraData(BzUserExtraData data);

    void logout();

    void exit();
}
