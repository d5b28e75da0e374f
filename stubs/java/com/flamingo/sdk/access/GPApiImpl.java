// Stand-in for the Guopan channel SDK (sign-in and billing), which is not served: written from
// GuopanSDK's calls alone, with only the members it uses.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.security.SecureRandom;
import java.util.UUID;

/** The channel API object; every answer reaches its observer through the main looper. */
class GPApiImpl implements IGPApi {
    static final int PAY_NOT_PAID = 1000;
    private static final String TAG = "GPApi";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private boolean logOpen;
    private IGPSDKInnerEventObserver eventObserver;
    private String loginUin;
    private String loginToken;

    @Override
    public void setLogOpen(boolean open) {
        logOpen = open;
    }

    private void log(String msg) {
        if (logOpen) {
            Log.d(TAG, msg);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        log("onCreate");
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        eventObserver = observer;
    }

    @Override
    public void initSdk(Context context, String appId, String appKey, final IGPSDKInitObsv obsv) {
        final GPSDKInitResult result = new GPSDKInitResult();
        // 2: config error
        result.mInitErrCode = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 2 : 0;
        log("initSdk " + appId + " -> " + result.mInitErrCode);
        handler.post(new Runnable() {
            @Override
            public void run() {
                obsv.onInitFinish(result);
            }
        });
    }

    @Override
    public String getLoginUin() {
        return loginUin;
    }

    @Override
    public String getLoginToken() {
        return loginToken;
    }

    @Override
    public void login(Context context, final IGPUserObsv obsv) {
        // Unlike the channel SDK, which signs the player in through its own screens, nothing is
        // shown here: each call makes up a new eight-digit uin (10000000 to 99999999) and a
        // 32-character hex token.
        loginUin = String.valueOf(10000000 + random.nextInt(90000000));
        loginToken = UUID.randomUUID().toString().replace("-", "");
        log("login " + loginUin);
        final GPUserResult result = new GPUserResult();
        result.mErrCode = GPApiFactory.nextLoginResult;
        GPApiFactory.nextLoginResult = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                obsv.onFinish(result);
            }
        });
    }

    @Override
    public void logout() {
        log("logout " + loginUin);
        loginUin = null;
        loginToken = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventObserver != null) {
                    eventObserver.onSdkLogout();
                }
            }
        });
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info, final IGPUploadPlayerInfoObsv obsv) {
        log("uploadPlayerInfo " + info.mType + " " + info.mPlayerId + " " + info.mServerId);
        final GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
        result.mResultCode = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                obsv.onUploadFinish(result);
            }
        });
    }

    @Override
    public void buy(GPSDKGamePayment payment, final IGPPayObsv obsv) {
        final GPPayResult result = new GPPayResult();
        // No payment screen appears and nothing is charged: the answer is whatever
        // setNextPayResult set, and it is reset to 1000 at once, so a later buy without a new
        // setting comes back unpaid.
        result.mErrCode = GPApiFactory.nextPayResult;
        GPApiFactory.nextPayResult = PAY_NOT_PAID;
        log("buy " + payment.mSerialNumber + " " + payment.mItemPrice + " -> " + result.mErrCode);
        handler.post(new Runnable() {
            @Override
            public void run() {
                obsv.onPayFinish(result);
            }
        });
    }

    @Override
    public void exit(final IGPExitObsv obsv) {
        log("exit");
        // Unlike the channel SDK, no exit dialog appears, so every call answers the same fixed
        // code.
        final GPExitResult result = new GPExitResult();
        // 7: the exit dialog was closed, the game goes on
        result.mResultCode = 7;
        handler.post(new Runnable() {
            @Override
            public void run() {
                obsv.onExitFinish(result);
            }
        });
    }
}
