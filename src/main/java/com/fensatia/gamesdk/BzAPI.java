/*
 * Gives the game one entry point into the SDK, in which each public method forwards to another
 * singleton. Account, payment, anti-addiction, binding and URL calls go to BzConnectSDK. Screen
 * orientation, the GM store, version checks and the Activity lifecycle and system callbacks go to
 * BzSDK. The host Activity forwards its own callbacks to the matching methods here, and most of
 * them are passed on as they arrive. The class keeps no state beyond its single instance.
 */
package com.fensatia.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.api.GmClickListener;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.PermissionsUtils;

/**
 * 游戏接入API
 */

public class BzAPI {
    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static BzAPI instance;

    // 竖屏
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    // 横屏
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    // 传感器横屏
    public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 3;
    // 自动匹配
    public static final int SCREEN_ORIENTATION_AUTO = 2;

    public static BzAPI getInstance() {
        if (instance == null)
            instance = new BzAPI();
        return instance;
    }

    /**
     * 初始化sdk
     * @param activity
     * @param param
     * @param listener
     */
    public void initSDK(Activity activity, Bundle param, BzInitListener listener) {
        // Each entry point logs at error level under the tag "fensatia" as a call trace.
        Log.e("fensatia", "研发 initSDK");
        // The listener travels with the activity and bundle here; setListener below registers one
        // through the same object without a bundle.
        BzConnectSDK.getInstance().initSDK(activity, param, listener);
    }

    /**
     * 为初始化注册监听器
     * @param listener
     */
    public void setListener(BzInitListener listener) {
        Log.e("fensatia", "研发 setListener");

        BzConnectSDK.getInstance().setListener(listener);
    }

    /**
     * 登录方法
     * @param activity
     */
    public void login(Activity activity) {
        Log.e("fensatia", "研发 loginSDK");

        BzConnectSDK.getInstance().loginSDK(activity);
    }

    /**
     * 登出方法
     * @param activity
     */
    public void logout(Activity activity) {
        Log.e("fensatia", "研发 logoutSDK");

        BzConnectSDK.getInstance().logoutSDK(activity);
    }

    /**
     * 切换账号
     * @param activity
     */
    public void switchAccount(Activity activity) {
        Log.e("fensatia", "研发 switchAccount");

        BzConnectSDK.getInstance().switchAccount(activity);
    }

    /**
     * 实名认证查询
     * @param activity
     */
    public void queryAntiAddiction(Activity activity) {
        Log.e("fensatia", "研发 queryAntiAddiction");

        BzConnectSDK.getInstance().queryAntiAddiction(activity);
    }

    /**
     * 实名验证
     * @param activity
     */
    public void realNameRegister(Activity activity) {
        Log.e("fensatia", "研发 realNameRegister");

        BzConnectSDK.getInstance().realNameRegister(activity);
    }

    /**
     * 退出游戏
     * @param activity
     */
    public void exit(Activity activity) {
        Log.e("fensatia", "研发 exitSDK");

        // exitSDK takes no arguments, so the activity passed in is not used.
        BzConnectSDK.getInstance().exitSDK();
    }

    /**
     * 提交游戏角色等信息
     * @param extendData
     */
    public void submitExtendData(BzUserExtraData extendData) {
        Log.e("fensatia", "研发 submitExtraData");

        // The public name differs from the forwarded call and the log text, which both say
        // submitExtraData.
        BzConnectSDK.getInstance().submitExtraData(extendData);
    }

    /**
     * 充值接口
     * @param activity
     * @param params
     */
    public void pay(Activity activity, BzPayParams params) {
        Log.e("fensatia", "研发 pay");

        BzConnectSDK.getInstance().pay(activity, params);
    }

    /**
     * 绑定
     */
    public void bind() {
        // This log line uses a binding message instead of the prefix the other account calls use.
        Log.e("fensatia", "绑定 bind");

        BzConnectSDK.getInstance().bind();
    }
    /**
     * 打开URL
     * @param url
     */
    public void openUrl(String url) {

        // openUrl and setScreenOrientation write no log line.
        BzConnectSDK.getInstance().openUrl(url);
    }

    public void setScreenOrientation(int orientation) {

        // The int is passed on as is, with no check that it is one of the SCREEN_ORIENTATION
        // constants above.
        BzSDK.getInstance().setScreenOrientation(orientation);
    }

    /** LauncherActivity创建的时候调用
     * @param activity
     */
    public void onLauncherCreate(Activity activity) {

        // The hash code in the log tells the launcher instance apart from later activity
        // instances.
        Log.e("fensatia", "onLauncherCreate " + activity.hashCode());

        // The launcher path reuses BzSDK.onCreate with a null saved state, so BzSDK gets the same
        // arguments as for a fresh onCreate.
        BzSDK.getInstance().onCreate(activity, null);
    }

    /**
     * @param activity
     * @param savedInstanceState
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {

        Log.e("fensatia", "onCreate ");

        BzSDK.getInstance().onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {

        Log.e("fensatia", "onStart " + activity.hashCode());

        BzSDK.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {

        Log.e("fensatia", "onResume " + activity.hashCode());

        BzSDK.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {

        Log.e("fensatia", "onPause " + activity.hashCode());

        BzSDK.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {

        Log.e("fensatia", "onStop " + activity.hashCode());

        BzSDK.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {

        Log.e("fensatia", "onDestroy " + activity.hashCode());

        BzSDK.getInstance().onDestroy(activity);
    }

    public void onRestart(Activity activity) {

        Log.e("fensatia", "onRestart " + activity.hashCode());

        BzSDK.getInstance().onRestart(activity);
    }

    public void onBackPressed() {
        Log.e("fensatia", "onBackPressed");

        BzSDK.getInstance().onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {

        Log.e("fensatia", "onConfigurationChanged");

        BzSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {

        Log.e("fensatia", "onSaveInstanceState");

        BzSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistableBundle) {

        Log.e("fensatia", "onRestoreInstanceState");

        // Only the plain Bundle is forwarded; the PersistableBundle argument is dropped.
        BzSDK.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 在activity里调用
     */
    public void onRequestPermissionResult(Activity activity,int requestCode, String[] permissions, int[] grantResults) {

        // The same request code and results go to both handlers, this module's PermissionsUtils
        // first and then BzSDK.
        Log.e("fensatia", "onRequestPermissionResult");
        // 管理自身权限申请
        PermissionsUtils.getInstance().onRequestPermissionsResult(activity,requestCode, permissions, grantResults);
        // 管理SDK的权限申请
        BzSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent intent) {

        Log.e("fensatia", "onNewIntent");

        BzSDK.getInstance().onNewIntent(intent);
    }

    /**
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.e("fensatia", "onActivityResult -->requestCode :" + requestCode);

        BzSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(boolean hasFocus) {

        Log.e("fensatia", "onWindowFocusChanged");

        BzSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 在activity里调用，只处理返回键
     * @param keycode
     * @param event
     *
     * @return
     */
    public boolean onKeyDown(int keycode, KeyEvent event) {

        Log.e("fensatia", "onKeyDown");

        // Only the back key reaches BzSDK, whose return value is passed back. Every other key gets
        // false, so the caller sees it as not handled.
        if (keycode == KeyEvent.KEYCODE_BACK)
            return BzSDK.getInstance().onKeyDown(keycode, event);
        return false;
    }

    public void openGMStore(Activity activity, int screenOrientation, GmClickListener listener) {

        // The orientation int goes unchanged to BzSDK.openGMStore.
        Log.e("fensatia", "openGMStore type-->" + screenOrientation);

        BzSDK.getInstance().openGMStore(activity, screenOrientation, listener);
    }

    /**
     * 检查服务器版本
     */
    public void getGameVersion(Activity activity, BzHttpCallback callback) {

        Log.e("fensatia", "getGameVersion");
        // The result arrives through the callback, not as a return value.
        BzSDK.getInstance().getGameVersion(activity,callback);
    }

    /**
     * 获取Sdk版本号
     * @return 返回sdk版本
     */
    public String getBzSdkVersion() {
        // Read from a static field in BzBaseInfo, without calling either SDK singleton.
        return BzBaseInfo.gVersion;
    }
}
