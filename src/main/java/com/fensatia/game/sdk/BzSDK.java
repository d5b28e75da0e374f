/*
 * Acts as the shared hub between the host game and the SDK plugins: getInstance lazily creates one
 * object that stores configuration, the signed-in user and every registered listener. Application
 * startup goes through onAppAttachBaseContext, which loads plugin info and metadata and builds
 * proxy application listeners by class name; onAppCreate then records the Application and notifies
 * them. Activity lifecycle calls are passed first to FensatiaCore and then to each registered
 * BzActivityCallback. Login tokens are verified through BzProxyImplApi.auth; a successful token
 * sets islogin, sdkUserID and user and is broadcast to BzSDKListeners, and islogin in turn gates
 * starting and stopping OnlineService.
 */
package com.fensatia.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.fensatia.game.sdk.api.BzActivityCallback;
import com.fensatia.game.sdk.api.BzApplicationListener;
import com.fensatia.game.sdk.api.GmClickListener;
import com.fensatia.game.sdk.net.BzProxyImplApi;
import com.fensatia.game.sdk.plugin.FensatiaCore;
import com.fensatia.game.sdk.plugin.FensatiaPay;
import com.fensatia.game.sdk.plugin.FensatiaUser;
import com.fensatia.game.sdk.service.OnlineService;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.game.sdk.verify.BzTokenBean;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.connect.BzLoginControl;
import com.fensatia.gamesdk.dialog.BzBindCardDialog;
import com.fensatia.gamesdk.dialog.BzNoticeDialog;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.api.BzPayAPI;
import com.fensatia.gamesdk.net.bean.NoticeBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.LogUtils;
import com.fensatia.gamesdk.utils.PermissionsUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BzSDK {
    /**
     * Assigned only inside getInstance, so every caller shares one object for the life of the
     * process.
     */
    private static BzSDK instance;
    /**
     * Read by the getters below; each of them falls back to a default when this is null or lacks
     * the requested key.
     */
    public BzSDKParams developInfo;
    /**
     * Filled by onAppAttachBaseContext from the plugin factory; getAdvID and getPkgID return 0
     * until then.
     */
    public BzMarketParams marketParams;
    /**
     * Null until onAppAttachBaseContext runs, so getMetaData returns null before that point.
     */
    private Bundle metaData;
    /**
     * The Activity given to init; toasts, the notice dialog, the bind check and onRestart's
     * service start all use it, so they need init to have run first.
     */
    private Activity context;
    private int screenOrientation = 0;//横竖屏
    private List<BzSDKListener> listeners;
    private List<BzActivityCallback> activityCallbacks;
    private List<BzApplicationListener> applicationListeners;
    public Application application;
    /**
     * Set together with sdkUserID only by onAuthResult on a successful token; setUserNull clears
     * this field alone.
     */
    private BzToken user;
    private String sdkUserID =null;      //sdk平台用户登录信息
    /**
     * Created in the constructor, so runOnMainThread always has a handler bound to the main
     * looper.
     */
    private Handler mainThreadHandler;
    /**
     * Kept so stopService can stop the same intent that the latest startService call built.
     */
    private Intent serviceIntent;
    /**
     * Cache for getLogicChannel; 0 means no positive channel has been resolved yet.
     */
    private int channel;
    /**
     * Set true by a successful token and false by any failed auth; startService and stopService
     * both check it.
     */
    private boolean islogin = false; // 记录游戏用户登录状态

    private BzSDK() {
        user = null;
        sdkUserID = null;
        mainThreadHandler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<BzSDKListener>();
        // The capacities 1 and 2 are only initial sizes; the lists grow as more entries are added.
        activityCallbacks = new ArrayList<BzActivityCallback>(1);
        applicationListeners = new ArrayList<BzApplicationListener>(2);
    }


    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static BzSDK getInstance() {
        if (instance == null) {
            instance = new BzSDK();
        }
        return instance;
    }

    public BzSDKParams getSDKParams() {
        return developInfo;
    }

    public BzMarketParams getMarketParams() {
        return marketParams;
    }

    public Bundle getMetaData() {
        return this.metaData;
    }

    /**
     * Returns the cached value once it is positive; otherwise it reads "bz_channel" again, so a
     * missing or non-positive value is looked up on every call. Example: a stored value "12"
     * becomes 12 and the next call returns it without a lookup. A non-numeric value makes
     * Integer.valueOf throw NumberFormatException.
     */
    public int getLogicChannel() {
        if (channel > 0) {
            return channel;
        }
        String masterName = "bz_channel";
        String logicChannel = BzSDKTools.getLogicChannel(application, masterName);

        if (!TextUtils.isEmpty(logicChannel)) {
            channel = Integer.valueOf(logicChannel);
        } else {
            channel = 0;
        }
        return channel;
    }

    /**
     * 获取当前渠道号
     *
     * @return
     */
    public int getCurrChannel() {
        // Defaults to 0 when developInfo is null or has no "BZ_Channel" entry.
        if (developInfo != null && developInfo.contains("BZ_Channel")) {
            return developInfo.getInt("BZ_Channel");
        }
        return 0;
    }

    /**
     * 获取当前AppId
     *
     * @return
     */
    public int getAppID() {
        if (developInfo != null && developInfo.contains("BZ_APPID")) {
            return developInfo.getInt("BZ_APPID");
        }
        return 0;
    }

    /**
     * 获取当前AppKey
     *
     * @return
     */
    public String getAppKey() {
        // Falls back to an empty string rather than null, unlike getAuthURL below.
        if (developInfo != null && developInfo.contains("BZ_APPKEY")) {
            return developInfo.getString("BZ_APPKEY");
        }
        return "";
    }

    /**
     * 获取当前获取认证URL
     *
     * @return
     */
    public String getAuthURL() {
        // The only getter here whose default is null, so callers must check for null before using
        // the URL.
        if (developInfo != null && developInfo.contains("BZ_AUTH_URL")) {
            return developInfo.getString("BZ_AUTH_URL");
        }
        return null;
    }

    /**
     * 获取当前SDKVersionCode ，记录当前SDK平台API版本号
     *
     * @return
     */
    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains("BZ_SDK_VERSION_CODE")) {
            return developInfo.getString("BZ_SDK_VERSION_CODE");
        }
        return "";
    }

    /**
     * 从MarketParams获取广告ID
     *
     * @return
     */
    public int getAdvID() {
        // Reads marketParams, not developInfo, and yields 0 before onAppAttachBaseContext has
        // filled it.
        if (marketParams != null && marketParams.contains("bz_adv_id")) {
            return marketParams.getInt("bz_adv_id");
        }

        return 0;
    }

    /**
     * 从MarketParams获取包ID
     *
     * @return
     */
    public int getPkgID() {
        if (marketParams != null && marketParams.contains("bz_pkg_id")) {
            return marketParams.getInt("bz_pkg_id");
        }

        return 0;
    }


    /**
     * 添加监听事件函数
     */
    public void setSDKListener(BzSDKListener li) {
        // Ignores null and any listener already present by equals, so registering the same object
        // twice still gives only one callback per event; this class has no method to remove one.
        if (!listeners.contains(li) && li != null) {
            listeners.add(li);
        }
    }


    public void setActivityCallback(BzActivityCallback bzActivityCallback) {
        // Same de-duplication as setSDKListener; each registered callback receives every forwarded
        // lifecycle event.
        if (!activityCallbacks.contains(bzActivityCallback) && bzActivityCallback != null) {
            activityCallbacks.add(bzActivityCallback);
        }

    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    //横竖屏公用方法
    public void setScreenOrientation(int screenOrientation) {
        // Logs at error level on each call; only stores the value and does not change the screen
        // itself.
        Log.e("fensatia","研发设置横竖屏 -->"+screenOrientation);
        this.screenOrientation = screenOrientation;
    }

    public Application getApplication() {
        return application;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public BzToken getUser() {
        return user;
    }

    /**
     * Clears only user; sdkUserID and islogin keep their values.
     */
    public void setUserNull() {
        this.user = null;
    }

    //保存研发代理Application
    public void onAppCreate(Application a) {
        // The listeners are built in onAppAttachBaseContext, so this must run after it; if it runs
        // first, the loop finds an empty list.
        application = a;
        for (BzApplicationListener bzProxy : applicationListeners) {
            bzProxy.onBzProxyCreate();
        }
    }

    //创建Application代理
    public void onAppAttachBaseContext(Application a, Context context) {
        // Cleared first so a repeated attach does not register the same proxies twice.
        applicationListeners.clear();
        BzPluginFactory.getInstance().loadPluginInfo(context);

        marketParams = BzPluginFactory.getInstance().getMarketParams(context);
        // The containsKey calls below depend on this returning a non-null Bundle.
        metaData = BzPluginFactory.getInstance().getMetaData(context);


        if (metaData.containsKey("FENSATIA_APPLICATION_PROXY_NAME")) {

            String proxyApplicationNames = metaData.getString("FENSATIA_APPLICATION_PROXY_NAME");
            Log.i("fensatia", "proxyApplicationNames : " + proxyApplicationNames);
            // Splits on commas and skips empty pieces. Example: "a.B,,.C" adds a.B and
            // com.fensatia.game.sdk.C, in that order.
            for (String appName : proxyApplicationNames.split(",")) {
                if (!TextUtils.isEmpty(appName)) {
                    Log.d("fensatia", "add a new application listener:" + appName);
                    BzApplicationListener appListener = newApplicationInstance(a, appName);
                    if (appListener != null) {
                        applicationListeners.add(appListener);
                    }
                }
            }

        }

        // Added after the comma-listed proxies, so the game's own listener is always the last one
        // notified in each loop.
        if (metaData.containsKey("BZ_Game_Application")) {
            String gmAppName = metaData.getString("BZ_Game_Application");
            BzApplicationListener appListener = newApplicationInstance(a, gmAppName);
            if (appListener != null) {
                Log.e("fensatia","add a game application listener:" + gmAppName);
                applicationListeners.add(appListener);
            }
        }

        // Notified only after the list is fully built, so every listener receives the base context
        // exactly once per attach.
        for (BzApplicationListener bzProxy : applicationListeners) {
            bzProxy.onBzProxyAttachBaseContext(context);
        }
    }


    public void onAppConfigurationChanged(Application application, Configuration configuration) {
        for (BzApplicationListener bzProxy : applicationListeners) {
            bzProxy.onBzProxyConfigurationChanged(configuration);
        }
    }

    /**
     * Returns null for an empty name or when the class cannot be found or instantiated, after
     * printing the stack trace; the class needs an accessible no-argument constructor. A class
     * that is not a BzApplicationListener throws ClassCastException, which is not caught here.
     */
    private BzApplicationListener newApplicationInstance(Application a,
                                                         String applicationName) {

        if (applicationName == null || BzSDKTools.isNullOrEmpty(applicationName)) {
            return null;
        }
        String className;
        // A leading dot is resolved against this package, e.g. ".GameApp" becomes
        // "com.fensatia.game.sdk.GameApp"; any other name must be fully qualified.
        if (applicationName.startsWith(".")) {
            className = "com.fensatia.game.sdk" + applicationName;
        } else {
            className = applicationName;
        }
        try {
            Class<?> objClass = Class.forName(className);
            return (BzApplicationListener) objClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 核心初始化
     */
    public void init(final Activity acty) {
        // Stored before posting so later calls can use it at once; the three plugin inits then run
        // on the UI thread in order core, user, pay, and an exception in one skips the rest and is
        // only printed.
        context = acty;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FensatiaCore.getInstance().init(acty);
                    FensatiaUser.getInstance().init();
                    FensatiaPay.getInstance().init();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * The handler is always set by the constructor, so r is queued on the main looper and runs
     * later even when called from the main thread; it never runs inline.
     */
    public void runOnMainThread(Runnable r) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(r);
        } else if (context != null) {
            context.runOnUiThread(r);
        }
    }

    public Activity getContext() {
        return context;
    }

    /**
     * 使用SDK结果
     *
     * @param statusCode 返回码
     * @param desc       返回结果
     */
    public void onResult(int statusCode, String desc) {
        Log.d("fensatia", "code: " + statusCode + "msg: " + desc);
        // Each listener is called in registration order on the caller's thread.
        for (BzSDKListener bzSDKListener : listeners) {
            bzSDKListener.onResult(statusCode, desc);
        }
    }

    /**
     * Failures on this path reach listeners as onResult code 5 through auth.
     */
    public void onLoginResult(String token) {
        this.auth(token);
    }


    //执行游戏对接接口
    public void onLoginResult(String token, final BzHttpCallback<BzToken> callback) {
        // On code 200 the caller's callback gets the token before onAuthResult updates state and
        // notifies listeners; failures go to the caller's callback instead of onResult.
        BzProxyImplApi.auth(token, new BzHttpCallback<BzTokenBean>() {

            @Override
            public void onSuccess(BzTokenBean response) {
                // Responses with any code other than 200 take the failure path with the server's msg.
                if (response.getCode() == 200) {
                    callback.onSuccess(response.getData());
                    onAuthResult(response.getData());
                } else {
                    onFailed(response.getMsg());
                }
            }

            @Override
            public void onFailed(String message) {
                // This handles both network failures and non-200 codes, since onSuccess routes
                // those here with the server message.
                callback.onFailed(message);
                islogin = false;
                // The toast is posted through context, so this path needs init to have set it.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(context,message);
                    }
                });

            }
        });
    }

    private void onAuthResult(BzToken token) {
        // Only a successful token updates islogin, sdkUserID and user and starts the bind check; a
        // failed token leaves the previous state unchanged but is still passed to every listener.
        if (token.isSuc()) {
            this.islogin = true;
            this.sdkUserID = String.valueOf(token.getUid());
            this.user = token;
            BzLoginControl.getInstance().isBind(context,token);

        }

        for (BzSDKListener bzSDKListener : listeners) {
            bzSDKListener.onAuthResult(token);
        }
    }

    public void onRealNameResult(final BzRealNameInfo info) {

        // Plain broadcast; no SDK state is changed here.
        for (BzSDKListener bzSDKListener : listeners) {
            bzSDKListener.onRealNameResult(info);
        }

    }

    /**
     * 返回结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // FensatiaCore handles the result first, then the request code 11111 check, then each
        // registered callback.
        FensatiaCore.getInstance().onActivityResult(requestCode, resultCode, data);

        if ( requestCode==11111 ){
            PermissionsUtils.getInstance().onRequestPermissionsActivityResult(application);
        }
        if (activityCallbacks != null) {
            for (BzActivityCallback bzActivityCallback : activityCallbacks) {
                bzActivityCallback.onActivityResult(requestCode, resultCode, data);
            }
        }

    }


    /**
     * 回退activityCallbacks
     *
     * @param
     */
    public void onBackPressed() {
        // Each lifecycle forwarder below follows the same order: FensatiaCore first, then every
        // registered activity callback.
        FensatiaCore.getInstance().onBackPressed();
        if (activityCallbacks != null) {
            for (BzActivityCallback bzActivityCallback : activityCallbacks) {
                bzActivityCallback.onBackPressed();
            }
        }

    }

    public void onCreate(Activity ac, Bundle savedInstanceState) {
        FensatiaCore.getInstance().onCreate(ac, savedInstanceState);

        if (activityCallbacks != null) {
            for (BzActivityCallback bzActivityCallback : activityCallbacks) {
                bzActivityCallback.onCreate(savedInstanceState);
            }
        }
    }

    public void onStart(Activity ac) {
        FensatiaCore.getInstance().onStart(ac);
        // Prints the callback list at error level on every start.
        Log.e("fensatia"," activityCallbackst"+activityCallbacks);

        if (activityCallbacks != null) {
            for (BzActivityCallback bzActivityCallback : activityCallbacks) {
                bzActivityCallback.onStart();
            }
        }
    }

    public void onPause(Activity ac) {
        FensatiaCore.getInstance().onPause(ac);
        if (activityCallbacks != null) {
            for (BzActivityCallback bzActivityCallback : activityCallbacks) {
                bzActivityCallback.onPause();
            }
        }
    }

    public void onResume(Activity ac) {
        FensatiaCore.getInstance().onResume(ac);
        if (activityCallbacks != null) {
            for (BzActivityCallback bzActivityCallback : activityCallbacks) {
                bzActivityCallback.onResume();
            }
        }
    }


    public void onNewIntent(Intent intent) {
        FensatiaCore.getInstance().onNewIntent(intent);
        if (activityCallbacks != null) {
            for (BzActivityCallback bzActivityCallback : activityCallbacks) {
                bzActivityCallback.onNewIntent(intent);
            }
        }
    }

    public void onStop(Activity ac) {
        // The service is stopped before FensatiaCore sees onStop, then any bind card dialog that
        // is showing is dismissed before callbacks run.
        stopService(ac);
        FensatiaCore.getInstance().onStop(ac);

        // 关闭正在显示的绑卡弹窗
        if (isDialogFragmentShowing(BzConstants.BIND_CARD_DIALOG)) {
            BzConstants.BIND_CARD_DIALOG.dismiss();
        }
        if (activityCallbacks != null) {
            for (BzActivityCallback bzActivityCallback : activityCallbacks) {
                bzActivityCallback.onStop();

            }
        }
    }

    public void onDestroy(Activity ac) {
        FensatiaCore.getInstance().onDestroy(ac);
        if (activityCallbacks != null) {
            for (BzActivityCallback bzActivityCallback : activityCallbacks) {
                bzActivityCallback.onDestroy();
            }
        }

    }

    public void onConfigurationChanged(Configuration newconfig) {

        FensatiaCore.getInstance().onConfigurationChanged(newconfig);
        if (activityCallbacks != null) {
            for (BzActivityCallback bzActivityCallback : activityCallbacks) {
                bzActivityCallback.onConfigurationChanged(newconfig);
            }
        }
    }


    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        FensatiaCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (activityCallbacks != null) {
            for (BzActivityCallback bzActivityCallback : activityCallbacks) {
                bzActivityCallback.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
            }
        }

    }

    public void onSaveInstanceState(Bundle params) {
        FensatiaCore.getInstance().onSaveInstanceState(params);
        if (activityCallbacks != null) {
            for (BzActivityCallback bzActivityCallback : activityCallbacks) {
                bzActivityCallback.onSaveInstanceState(params);
            }
        }
    }

    public void onRestoreInstanceState(Bundle params) {
        // Unlike the other lifecycle hooks, only FensatiaCore receives this call; activity
        // callbacks are not notified.
        FensatiaCore.getInstance().onRestoreInstanceState(params);

    }


    // 处理申请服务操作
    public void onRestart(Activity context) {
        // The flag stays true after this; the service start uses the Activity stored by init, not
        // the context argument, and it starts only when islogin is true.
        BzConstants.IS_RESTART = true;
        BzSDK.getInstance().startService(BzSDK.getInstance().getContext());
        FensatiaCore.getInstance().onRestart(context);
        if (activityCallbacks != null) {
            for (BzActivityCallback bzActivityCallback : activityCallbacks) {
                bzActivityCallback.onRestart();
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        FensatiaCore.getInstance().onWindowFocusChanged(hasFocus);
        if (activityCallbacks != null) {
            for (BzActivityCallback bzActivityCallback : activityCallbacks) {
                bzActivityCallback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The FensatiaCore result is ignored.
        FensatiaCore.getInstance().onKeyDown(keyCode, event);

        if (activityCallbacks != null) {
            Iterator<BzActivityCallback> iterator = activityCallbacks.iterator();

            // An if, not a loop: only the first registered callback sees the key, and its return
            // value becomes this method's result.
            if (iterator.hasNext()) {
                BzActivityCallback bzActivityCallback = iterator.next();
                return bzActivityCallback.onKeyDown(keyCode, event);
            }
        }
        // Listeners get code 36 only when no activity callback is registered and the key is Back
        // under BzConnectSDK's isFensatia mode; the method still returns true.
        if(BzConnectSDK.getInstance().isFensatia() && keyCode == KeyEvent.KEYCODE_BACK){
            BzSDK.getInstance().onResult(36,"fensatia sdk exit success");
        }
        return true;
    }

    /**
     * Same verification as the callback variant of onLoginResult, but failures reach listeners as
     * onResult code 5, and islogin is cleared after the toast is posted.
     */
    private void auth(String opt) {
        BzProxyImplApi.auth(opt, new BzHttpCallback<BzTokenBean>() {
            @Override
            public void onSuccess(BzTokenBean response) {
                // A non-200 code is treated as a failure with the server's msg.
                if (response.getCode() == 200) {
                    onAuthResult(response.getData());
                } else {
                    onFailed(response.getMsg());
                }
            }

            @Override
            public void onFailed(String message) {
                onResult(5, message);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(context,message);
                    }
                });
               islogin = false;
            }
        });
    }

    public void startService(Activity activity) {
        // Does nothing when not logged in; each start replaces serviceIntent with a new intent.
        if (islogin) {
            serviceIntent = new Intent(activity.getApplicationContext(), OnlineService.class);
            activity.startService(serviceIntent);
        }
    }

    public void stopService(Activity activity) {
        // Stops only when an earlier startService built an intent and islogin is still true at
        // this moment.
        if (serviceIntent != null) {
            if (islogin) {
                activity.stopService(serviceIntent);
            }
        }
    }

    public void setLogin(boolean islogin) {
        // Overrides the flag directly, which changes whether startService and stopService act.
        this.islogin = islogin;
    }

    public boolean hadLogin() {
        return islogin;
    }

    public void check(String tradeNo, BzHttpCallback callback) {
        // Passes the trade number and raw callback straight to BzPayAPI.checkOrder.
        BzPayAPI.checkOrder(tradeNo, callback);
    }

    public void logoutAuth(Activity activity) {
        BzConnectSDK.getInstance().logoutSDK(activity);
    }

    public boolean isDialogFragmentShowing(BzBindCardDialog dialog) {
        // False for a null fragment, for a fragment whose dialog has not been created yet, and for
        // a dialog that is not showing.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    /**
     * SDK调用打开GM工具
     *
     * @param activity
     * @param orientation 横竖屏
     */
    public void openGMStore(Activity activity, int orientation, GmClickListener listener){
        FensatiaCore.getInstance().openGMStore(activity, orientation,listener);
    }

    public void showNoticeDialog() {
        Log.d("fensatia", "showNoticeDialog");

        // The dialog appears only for code 200 with is_open equal to "1"; other codes and network
        // failures are ignored silently.
        BzLoginAPI.showNotice(new BzHttpCallback<NoticeBean>() {
            @Override
            public void onSuccess(NoticeBean response) {
                if(response.getCode() == 200){
                    // Comparing from the literal side means a null is_open counts as closed
                    // instead of throwing.
                    if("1".equals(response.getData().getIs_open())){
                        LogUtils.d("加载公告 -->"+response.getData().getUrl());
                        BzNoticeDialog dialog = new BzNoticeDialog();
                        // The page URL is the resolved host followed by the server's relative
                        // path; the dialog is shown on the fragment manager of the Activity stored
                        // by init.
                        dialog.setUrl(BzHttpUtil.host("https://srvapi.example/") + response.getData().getUrl());
                        dialog.show(context.getFragmentManager(),"NoticeDialog");
                    }else{
                        Log.d("fensatia", "跳过公告");
                    }
                }
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    public void getGameVersion(Activity activity,final BzHttpCallback callback){
        Map<String, String> map = new HashMap<>();
        // The single request field is sub_gid, read from the Activity's metadata.
        map.put("sub_gid", BzSDKTools.getMetaData(activity, "bz_sub_gid"));
        BzHttpUtil.getInstance().postText(BzHttpUtil.host("https://srvapi.example/") + "sdk/gameversion", JsonUtil.mapToJson(map),new BzHttpCallback(){
            @Override
            public void onSuccess(Object response) {
                try {
                    // The response is cast to String and parsed as JSON; a parse error goes to
                    // callback.onFailed with the exception text.
                    JSONObject object = new JSONObject((String) response);
                    // A missing code reads as 0, so it takes the failure path as "get fail 0".
                    int code = object.optInt("code");
                    if(code == 200){
                        // Example: {"code":200,"data":{"game_version":3}} passes 3 to the
                        // callback. A missing data field gives an empty string, which makes the
                        // JSONObject constructor throw and so reaches onFailed.
                        String dataJson = object.optString("data");
                        // A missing game_version reads as 0 and is still reported as success.
                        int game_version = new JSONObject(dataJson).optInt("game_version");
                        callback.onSuccess(game_version);
                    }else{
                        callback.onFailed("get fail " + code);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailed(e.toString());
                }
            }

            @Override
            public void onFailed(String message) {
                // Network failures are passed through unchanged.
                callback.onFailed(message);
            }
        });
    }

}
