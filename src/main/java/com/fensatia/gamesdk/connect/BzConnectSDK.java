/*
 * Bridges the game's SDK calls to one of two backends: when isFensatia() finds "10001" in
 * BzBaseInfo.gChannelId, login, logout, account switch, binding, real-name and exit are handled by
 * BzLoginControl, BzControlCenter or direct result codes; otherwise they go to FensatiaUser.
 * initSDK must run first: it registers sdkListener on BzSDK and, for an empty or "10001"
 * bz_channel_id meta-data value, fills BzBaseInfo through setAppInfo and sends the init request.
 * Results from either path arrive as integer codes in sdkListener, which forwards them to the
 * game's BzInitListener. The action methods hop to the main thread through BzSDK.runOnMainThread
 * before choosing a path.
 */
package com.fensatia.gamesdk.connect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.BzSDKListener;
import com.fensatia.game.sdk.BzSDKTools;
import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.plugin.FensatiaUser;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.base.BzAppInfo;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.api.BzInitAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.bean.InitBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.AppIdsUpdater;
import com.fensatia.gamesdk.utils.Bzsp;
import com.fensatia.gamesdk.utils.LogUtils;
import com.fensatia.gamesdk.utils.MiitHelper;
import com.fensatia.gamesdk.utils.Utils;

/**
 * Lazily created singleton; its one instance holds the activity and the game listener that
 * sdkListener uses for every later callback.
 */
public class BzConnectSDK {
    private static BzConnectSDK instance;
    private final String TAG = getClass().toString();
    /**
     * Game callback set by initSDK or setListener; sdkListener calls it for the forwarded codes
     * without a null check, so one of those must run before BzSDK reports results.
     */
    private BzInitListener listener;
    private boolean hasCallback;
    /**
     * Kept so that result code 44 can re-run setAppInfo after initSDK has returned.
     */
    private Activity mActivity;

    public BzUserExtraData getExtraData() {
        return extraData;
    }

    /**
     * Last data passed to submitExtraData; it is stored before the routing decision, so it is set
     * on both the isFensatia and the third-party path.
     */
    private BzUserExtraData extraData;

    public static BzConnectSDK getInstance() {
        if (instance == null) {
            instance = new BzConnectSDK();
        }
        return instance;
    }

    private String GLOBAL_TAG = "fensatia";

    /**
     * Entry point: sdkListener is registered on BzSDK before BzSDK.init runs, so any result BzSDK
     * reports from init onward reaches the game's listener.
     */
    public void initSDK(final Activity activity, Bundle appInfo, BzInitListener listener) {
        mActivity = activity;
        Utils.init(activity);

        new LogUtils.Builder()
                .setLogSwitch(true)// 设置log总开关
                .setGlobalTag(GLOBAL_TAG)// 设置log全局标签
                .setLog2FileSwitch(false)// 打印log到文件的开关
                .setLogHeadSwitch(true)// 设置log头信息开关
                .setBorderSwitch(true); // 输出日志是否带边框开关
        Log.e(GLOBAL_TAG, "BzBaseInfo.gChannelId : " + BzBaseInfo.gChannelId);
        this.listener = listener;

        // 获取设备唯一ID
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            // The device-id lookup runs only below API level 27 (O_MR1); a non-empty oaid is
            // cached in the fensatia_device_id_cache preferences under the key oaid, while a
            // failure is only logged, so init continues either way.
            MiitHelper miitHelper = new MiitHelper(new AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid, String vaid, String aaid) {
                    Log.e(GLOBAL_TAG, "oaid: " + oaid);
                    Log.e(GLOBAL_TAG, "VAID: " + vaid);
                    Log.e(GLOBAL_TAG, "AAID: " + aaid);
                    if (!TextUtils.isEmpty(oaid)) {
                        Bzsp.AddString(activity, "fensatia_device_id_cache", "oaid", oaid);
                    }
                    LogUtils.d(GLOBAL_TAG + "初始化111111111111111");
                }

                @Override
                public void onFailed() {
                    Log.e(GLOBAL_TAG, "oaid获取失败 ");
                    LogUtils.d(GLOBAL_TAG + "初始化2222222222222222222222");
                }
            });
            miitHelper.getDeviceIds(activity);
        }
        BzSDK.getInstance().setSDKListener(sdkListener);
        BzSDK.getInstance().init(activity);
        String channelId = BzSDKTools.getMetaData(activity, "bz_channel_id");
        // With an empty id, setAppInfo still runs, but gChannelId stays empty. So isFensatia() later
        // returns false and the third-party routes are used.
        if (TextUtils.isEmpty(channelId) || "10001".equals(channelId)) {
            // For any other non-empty channel id setAppInfo is skipped here; it can still run
            // later when BzSDK reports code 44.
            setAppInfo(activity);
        }
    }

    /**
     * Replaces the game callback and registers sdkListener again, for a listener supplied after
     * initSDK.
     */
    public void setListener(BzInitListener listener) {
        this.listener = listener;
        BzSDK.getInstance().setSDKListener(sdkListener);
    }

    /**
     * Reached from initSDK or from result code 44, which passes the stored mActivity. Global info
     * is filled by initBaseInfo before the init request is sent.
     */
    private void setAppInfo(Activity activity) {
        Log.d(GLOBAL_TAG, "初始化setAppInfo");
        BzAppInfo appInfo = new BzAppInfo();
        appInfo.setCtx(activity);
        // Gid, sub gid and channel id come from manifest meta-data, while the advertising and
        // package ids come from BzSDK.
        appInfo.setGid(BzSDKTools.getMetaData(activity, "bz_gid"));
        appInfo.setSubId(BzSDKTools.getMetaData(activity, "bz_sub_gid"));
        appInfo.setChannelId(BzSDKTools.getMetaData(activity, "bz_channel_id"));
        appInfo.setAdvCid(BzSDK.getInstance().getAdvID());
        appInfo.setPkgId(BzSDK.getInstance().getPkgID());
        BzControlCenter.getInstance().initBaseInfo(appInfo, activity);
        // Calls the private one-argument initSDK overload that sends the network init, not the
        // public entry point, so there is no loop back into setAppInfo.
        initSDK(activity);
    }

    /**
     * On the isFensatia path login goes to BzLoginControl with false and an empty string;
     * otherwise FensatiaUser.login is called.
     */
    public void loginSDK(Activity activity) {
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                if (!isFensatia()) {
                    Log.e(GLOBAL_TAG, "走第三方登录");
                    FensatiaUser.getInstance().login();
                } else {
                    BzLoginControl.getInstance().login(activity, false, "");
                }
            }
        });
    }

    /**
     * The isFensatia path logs out locally: stops the BzSDK service, clears the login and restart
     * flags, turns off auto-login in preferences, clears user data, then reports code 8, which
     * sdkListener forwards as onLogoutResult(8) after clearing the login flag once more.
     */
    public void logoutSDK(final Activity activity) {
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                if (!isFensatia()) {
                    FensatiaUser.getInstance().logout();
                } else {
                    BzSDK.getInstance().stopService(BzSDK.getInstance().getContext());
                    BzSDK.getInstance().setLogin(false);
                    BzConstants.IS_RESTART = false;
                    Bzsp.setSharePreferences(activity, "fensatia_auto_login", false);
                    setUserInfoNull();
                    BzSDK.getInstance().onResult(8, "fensatia sdk logout success");
                }
            }
        });
    }

    /**
     * Performs the same local teardown as logoutSDK but reports no code 8; instead loginSDK is
     * called to start a new login.
     */
    public void switchAccount(final Activity activity) {
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                if (!isFensatia()) {
                    Log.d(GLOBAL_TAG, "switchAccount");
                    FensatiaUser.getInstance().switchAccount(activity);
                } else {
                    Log.d(GLOBAL_TAG, "switchAccount2");
                    BzSDK.getInstance().stopService(BzSDK.getInstance().getContext());
                    BzSDK.getInstance().setLogin(false);
                    BzConstants.IS_RESTART = false;
                    Bzsp.setSharePreferences(activity, "fensatia_auto_login", false);
                    setUserInfoNull();
                    Log.d(GLOBAL_TAG, "switchAccount切换成功");
                    loginSDK(activity);
                }
            }
        });
    }

    /**
     * Only the third-party path does anything; on the isFensatia path the call does nothing.
     */
    public void queryAntiAddiction(final Activity activity) {
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                if (!isFensatia()) {
                    FensatiaUser.getInstance().queryAntiAddiction();
                }
            }
        });
    }

    //获取证件实名信息方法
    public void realNameRegister(final Activity activity) {
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                if (!isFensatia()) {
                    FensatiaUser.getInstance().realNameRegister();
                } else {
                    BzControlCenter.getInstance().realNameRegister(activity);
                }
            }
        });
    }

    /**
     * extraData is stored and code 41 reported on the caller's thread, before the routing
     * runnable; sdkListener has no case for 41, so it reaches the default branch and is dropped.
     */
    public void submitExtraData(BzUserExtraData data) {
        extraData = data;
        BzSDK.getInstance().onResult(41, "研发 submitExtraData");
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                if (!isFensatia()) {
                    FensatiaUser.getInstance().submitExtraData(data);
                } else {
                    BzControlCenter.getInstance().submitExtraData(data);
                }
            }
        });
    }

    public void bind() {
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isFensatia()) {
                    FensatiaUser.getInstance().bind();
                } else {
                    BzControlCenter.getInstance().bind();
                }
            }
        });
    }

    /**
     * On the isFensatia path exit reports code 36 at once, which sdkListener forwards as
     * onExitSDK(36).
     */
    public void exitSDK() {
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isFensatia()) {
                    FensatiaUser.getInstance().exit();
                } else {
                    BzSDK.getInstance().onResult(36, "fensatia sdk exit success");
                }
            }
        });
    }

    /**
     * Routing here does not depend on the channel: AUTH_SWITCH, set from bind_idcard in the init
     * response, decides whether a server auth check runs before BzControlCenter.pay.
     */
    public void pay(final Activity activity, final BzPayParams params) {
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.e(GLOBAL_TAG, "AUTH_SWITCH ==" + BzConstants.AUTH_SWITCH);
                if (BzConstants.AUTH_SWITCH) { // 需要实名认证
                    BzControlCenter.getInstance().checkAuth(activity, params);
                } else {
                    BzControlCenter.getInstance().pay(activity, params);
                }
            }
        });
    }

    /**
     * Network init: a reply with code 200 stores its data in BzBaseInfo and reports 1; any other
     * code, or a failed request, reports 2, which sdkListener forwards as onInitResult(2).
     */
    private void initSDK(final Activity activity) {
        Log.e(GLOBAL_TAG, "initSDK -----------");
        BzInitAPI.initSDK(activity, new BzHttpCallback<InitBean>() {
            @Override
            public void onSuccess(InitBean response) {

                if (response.getCode() == 200) {
                    // switch_log 1 turns logging off; any other value turns it on.
                    if (response.getData().getSwitch_log() == 1) {
                        new LogUtils.Builder().setLogSwitch(false);// 设置log总开关
                    } else {
                        new LogUtils.Builder().setLogSwitch(true);// 设置log总开关
                    }
                    BzBaseInfo.gData = response.getData();
                    // gChang comes from pay_change; BzControlCenter.pay uses the value 2 to take
                    // price and product id from the order reply instead of the game's.
                    BzBaseInfo.gChang = response.getData().getPay_change();
                    // bind_idcard 2 enables AUTH_SWITCH, which makes pay go through checkAuth; any
                    // other value disables it.
                    if (BzBaseInfo.gData.getBind_idcard() == 2) {
                        BzConstants.AUTH_SWITCH = true; // 打开实名认证
                    } else {
                        BzConstants.AUTH_SWITCH = false;
                    }
                    Log.e(GLOBAL_TAG, "初始化：AUTH_SWITCH:" + BzConstants.AUTH_SWITCH + "------------");
                    Log.e(GLOBAL_TAG, "初始化：" + response.getData().getPay_app_id() + "------------");
                    Log.e(GLOBAL_TAG, "初始化：" + BzBaseInfo.gData.getPay_app_id() + "------------");
                    Log.e(GLOBAL_TAG, "初始化：" + BzBaseInfo.gData.getH5_url() + "------------");
                    Log.e(GLOBAL_TAG, "初始化：" + BzBaseInfo.gData.toString() + "------------");
                    Log.e(GLOBAL_TAG, "初始化：chang ==" + BzBaseInfo.gChang + " ------------");

                    BzSDK.getInstance().onResult(1, "fensatia sdk init success");
                } else {
                    BzSDK.getInstance().onResult(2, "fensatia sdk init fail");
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.e(GLOBAL_TAG, "初始化失败");
                BzSDK.getInstance().onResult(2, "fensatia sdk init fail");
            }
        });
        // Activation is not tied to the init callback: it starts once the init call returns, and
        // only while the fensatia_active flag is not set.
        if (!isActive(activity)) {
            active(activity);
        }

    }

    /**
     * The fensatia_active flag is saved only on code 200, so a failed or rejected activation is
     * tried again on the next init.
     */
    private void active(final Activity activity) {
        BzInitAPI.active(activity, new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getCode() == 200) {
                    Bzsp.setSharePreferences(activity, "fensatia_active", true);
                }
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    /**
     * Reads the boolean that active() stores under fensatia_active.
     */
    public boolean isActive(Context context) {
        return Bzsp.getStringKeyForBoolValue(context, "fensatia_active");
    }

    /**
     * A null or empty gChannelId is replaced with an empty string so equals cannot throw; before
     * initBaseInfo runs, gChannelId holds its default and this returns false.
     */
    public boolean isFensatia() {
        Log.d(GLOBAL_TAG, "ChannelId:" + BzBaseInfo.gChannelId);
        if (TextUtils.isEmpty(BzBaseInfo.gChannelId)) {
            Log.e(GLOBAL_TAG, "ChannelId is null");
            BzBaseInfo.gChannelId = "";
        }
        return BzBaseInfo.gChannelId.equals("10001");
    }

    /**
     * An empty url only shows a toast; otherwise an ACTION_VIEW intent is started from BzSDK's
     * context on the main thread.
     */
    public void openUrl(final String url) {
        Log.i("openUrl", url);
        if (url.isEmpty()) {
            Toast.makeText(BzSDK.getInstance().getContext(), "打开的网址异常", Toast.LENGTH_SHORT).show();
        } else {
            BzSDK.getInstance().runOnMainThread(new Runnable() {
                public void run() {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    BzSDK.getInstance().getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * When BzSDK has a user, gUser and each field of that user object are cleared before
     * setUserNull drops it; with no user nothing changes, gUser included.
     */
    private void setUserInfoNull() {
        if (BzSDK.getInstance().getUser() != null) {
            BzBaseInfo.gUser = null;
            BzSDK.getInstance().getUser().setExt(null);
            BzSDK.getInstance().getUser().setPartner_uid(null);
            BzSDK.getInstance().getUser().setPartner_uname(null);
            BzSDK.getInstance().getUser().setAccess_token(null);
            BzSDK.getInstance().getUser().setSuc(false);
            BzSDK.getInstance().getUser().setUid(0);
            BzSDK.getInstance().getUser().setUname(null);
            BzSDK.getInstance().setUserNull();
        }
    }

    /**
     * Translates BzSDK result codes: most pass straight to the matching listener method with the
     * same code, 5 comes with an empty BzToken, 8 also clears the login flag, 44 re-runs
     * setAppInfo with the stored activity, 45 is reported as init failure 2, and codes without a
     * case, such as 41 and 42, are dropped.
     */
    private BzSDKListener sdkListener = new BzSDKListener() {
        @Override
        public void onResult(int resultCode, String desc) {
            LogUtils.e(GLOBAL_TAG, "BzSDKListener code -->" + resultCode + ", msg-->" + desc);
            switch (resultCode) {
                case 1:
                    listener.onInitResult(1);
                    break;
                case 2:
                    listener.onInitResult(2);
                    break;
                case 5:
                    listener.onLoginResult(5, new BzToken());
                    break;
                case 8:
                    BzSDK.getInstance().setLogin(false);
                    listener.onLogoutResult(8);
                    break;
                case 10:
                    listener.onPayResult(10);
                    break;
                case 11:
                    listener.onPayResult(11);
                    break;
                case 36:
                    listener.onExitSDK(36);
                    break;
                case 37:
                    listener.onExitSDK(37);
                    break;
                case 39:
                    listener.onRegister(39);
                    break;
                case 43:
                    listener.onBind(43, desc);
                    break;
                case 44:
                    setAppInfo(mActivity);
                    break;
                case 45:
                    listener.onInitResult(2);
                    break;
                case 46:
                    listener.onLogoutResult(46);
                    break;
                default:
                    break;
            }
        }

        // A successful token is forwarded as login code 4 and then the notice dialog is shown; a
        // failed one is forwarded as code 5 with the same token. The access token is logged only
        // as empty or masked.
        @Override
        public void onAuthResult(BzToken token) {
            Log.d(GLOBAL_TAG, "suc: " + token.isSuc());
            Log.d(GLOBAL_TAG, "渠道uid: " + token.getUid());
            Log.d(GLOBAL_TAG, "token: " + (TextUtils.isEmpty(token.getAccess_token()) ? "empty" : "***"));
            //提供给用户游戏登录成功状态
            if (token.isSuc()) {
                listener.onLoginResult(4, token);
                BzSDK.getInstance().showNoticeDialog();
            } else {
                listener.onLoginResult(5, token);
            }
        }

        // Left empty, so login names reported here are not forwarded to the game.
        @Override
        public void onLoginResult(String loginName) {
        }

        // Real-name results pass to the game unchanged.
        @Override
        public void onRealNameResult(BzRealNameInfo realNameInfo) {
            listener.onRealNameResult(realNameInfo);
        }
    };
}
