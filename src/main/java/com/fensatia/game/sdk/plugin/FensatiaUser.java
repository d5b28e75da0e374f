/*
 * Routes game account calls to one user plugin chosen at init time: the factory's type-1 plugin,
 * or the no-op BzUserAdapter when the factory returns null. Callers get the shared object via
 * getInstance and must call init first, since every forwarding method returns quietly (sometimes
 * logging) while the plugin field is still null. Extra-data reports also go to the control center
 * before reaching the plugin.
 */
package com.fensatia.game.sdk.plugin;

import android.app.Activity;

import com.fensatia.game.sdk.BzPluginFactory;
import com.fensatia.game.sdk.api.BzUser;
import com.fensatia.game.sdk.api.BzUserAdapter;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.gamesdk.connect.BzControlCenter;
import com.fensatia.gamesdk.utils.LogUtils;

public class FensatiaUser {

    private BzUser userPlugin;
    private static FensatiaUser instance;
    private FensatiaUser(){}


    /**
     * After this runs the plugin field is never null, so the null guards below only matter for
     * calls made before init; calling init again re-queries the factory.
     */
    public void init(){
        userPlugin = (BzUser) BzPluginFactory.getInstance().initPlugin(BzUser.PLUGIN_TYPE);//获取游戏登录插件
        if(userPlugin == null){
            userPlugin = new BzUserAdapter();
        }
    }
    /**
     * Creates the instance on first call; the check-and-create is not synchronized.
     */
    public static FensatiaUser getInstance(){
        if(instance == null ){
            instance = new FensatiaUser();
        }
        return instance;
    }

    /**
     * Returns false before init; afterwards the plugin answers, and the default adapter answers
     * true.
     */
    public boolean isSupport(String method) {
        if(userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(method);
    }


    public void login() {
        if(userPlugin == null) {
            LogUtils.d("userPlugin == null");
            return;
        }

        userPlugin.login();

    }


    public void login(String key) {
        if(userPlugin == null) {
            return;
        }
        userPlugin.loginCustom(key);

    }


    public void switchLogin() {
        if(userPlugin == null) {
            return;
        }
        userPlugin.switchLogin();
    }


    public void queryAntiAddiction() {
        if(userPlugin == null) {
            LogUtils.d("userPlugin == null");
            return;
        }
        userPlugin.queryAntiAddiction();

    }


    public void queryProducts() {
        if(userPlugin == null) {
            return;
        }
        userPlugin.queryProducts();

    }


    public void realNameRegister() {
        if(userPlugin == null) {
            LogUtils.d("userPlugin == null");
            return;
        }
        userPlugin.realNameRegister();

    }


    public void bind() {
        if(userPlugin == null) {
            return;
        }
        userPlugin.bind();
    }



    /**
     * The plugin's boolean result is discarded, so callers cannot learn whether an account center
     * opened.
     */
    public void showAccountCenter() {
        if(userPlugin == null) {
            return;
        }
        userPlugin.showAccountCenter();
    }



    public void postGiftCode(String code) {
        if(userPlugin == null) {
            return;
        }
        userPlugin.postGiftCode(code);
    }



    public void switchAccount(Activity activity) {
        if(userPlugin == null) {
            LogUtils.d("userPlugin == null");
            return;
        }
        userPlugin.switchAccount(activity);

    }



    public void logout() {
        if(userPlugin == null) {
            LogUtils.d("userPlugin == null");
            return;
        }
        userPlugin.logout();

    }



    /**
     * Before init nothing is reported, not even to the control center; afterwards the control
     * center is called first, then the plugin.
     */
    public void submitExtraData(BzUserExtraData data) {
        if(userPlugin == null) {
            return;
        }
        BzControlCenter.getInstance().submitExtraData(data);//调用控制中心打点
        userPlugin.submitExtraData(data);

    }



    public void exit() {
        if(userPlugin == null) {
            return;
        }
        userPlugin.exit();

    }

}
