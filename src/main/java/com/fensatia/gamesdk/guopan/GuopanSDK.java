/*
 * Connects the game's Bz SDK layer to the flamingo access API through one lazily created singleton
 * that the core, pay and user adapters all call. init reads the app ID, key and rate from manifest
 * meta-data, then receives the IGPApi asynchronously, registers a logout observer and starts SDK
 * initialization. login, logout, exit, submitExtraData and pay each call the stored IGPApi, so
 * they depend on init's callback having already run. Results come back through the observer
 * fields, which log, show toasts and report numeric result codes upward through BzInternalAPI.
 */
package com.fensatia.gamesdk.guopan;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fensatia.game.sdk.api.BzCoreAdapter;
import com.fensatia.game.sdk.api.BzInternalAPI;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.LogUtils;
import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;

import org.json.JSONException;
import org.json.JSONObject;

public class GuopanSDK extends BzCoreAdapter {
    private String TAG = "GuopanSDK";

    /**
     * Platform API handed over by GPApiFactory in init's callback, and null until that callback
     * runs.
     */
    private IGPApi mIGPApi;
    private Activity mActivity;
    /**
     * App ID as text, set in init and used both for initSdk and in the login JSON.
     */
    private String mAppId;

    /**
     * The single shared instance, created by getInstance on first use.
     */
    private static GuopanSDK mInstance = null;

    private GuopanSDK() {
    }

    /**
     * Holds the class lock across both the null check and the creation, so concurrent first calls
     * still end up with one instance.
     */
    public static GuopanSDK getInstance() {
        synchronized (GuopanSDK.class) {
            if (mInstance == null) {
                mInstance = new GuopanSDK();
            }
            return mInstance;
        }
    }

    /**
     * Exchange ratio sent with every payment; it stays 1.0 until init replaces it with the Rate
     * meta-data value.
     */
    private Float mRate = 1.0f;


    /**
     * Puts the uin under game_uin, the stored app ID under appid and the token under token; a
     * JSONException is only printed, and whatever fields were already set are still returned.
     */
    private String encodeLoginResult(String sid, String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_uin", sid);
            jsonObject.put("appid", mAppId);
            jsonObject.put("token", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Turns the payment code into a toast and an upward result: 0 reports 10, 4 (user cancel) only
     * shows a toast and reports nothing, and 1000 or any other code reports 11 with the result's
     * text.
     */
    void showPayResult(GPPayResult result) {
        switch (result.mErrCode) {
            case 0:
                LogUtils.d(TAG, "支付回调:购买成功");
                show(mActivity, "succ");
                BzInternalAPI.onResult(10, "pay success");
                break;
            case 4:
                LogUtils.d(TAG, "支付回调:用户取消");
                show(mActivity, "用户取消");
                break;
            case 1000:
                LogUtils.d(TAG, "支付回调:其他错误");
                show(mActivity, "其他错误");
                BzInternalAPI.onResult(11, result.toString());
                break;
            default:
                LogUtils.d(TAG, "支付回调:未知错误 " + result.toString());
                show(mActivity, "fail " + result.toString());
                BzInternalAPI.onResult(11, result.toString());
                break;
        }

    }

    /**
     * 初始化回调
     */
    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {

        // Reads mIGPApi, which init's callback assigns before it passes this observer to initSdk.
        @Override
        public void onInitFinish(GPSDKInitResult gpsdkInitResult) {
            //接收初始化结果回调
            LogUtils.i(TAG, "GPSDKInitResult mInitErrCode: "
                    + gpsdkInitResult.mInitErrCode);
            // 不输出令牌内容，只标明是否存在
            LogUtils.i(TAG, "loginToken" + (mIGPApi.getLoginToken() == null ? "null" : "***"));
            // Only code 0 reports upward, as result 44; network error (1), update needed (3) and
            // config error (2) are just logged, and unlisted codes do nothing.
            switch (gpsdkInitResult.mInitErrCode) {
                case 0: {
                    LogUtils.i(TAG, "初始化回调:初始化成功");
                }
                    BzInternalAPI.onResult(44, "渠道初始化成功");
                    break;
                case 1: {
                    //初始化网络错误
                    LogUtils.i(TAG, "初始化回调:初始化网络错误");
                }
                break;

                case 3: {
                    //游戏需要更新
                    LogUtils.i(TAG, "初始化回调:游戏需要更新");
                }
                break;

                case 2: {
                    //初始化配置错误
                    LogUtils.i(TAG, "初始化回调:初始化配置错误");
                    break;
                }

            }
        }
    };
    /**
     * 登录回调
     */
    private IGPUserObsv mUserObsv = new IGPUserObsv() {

        // On success the uin and token are read back from the API and passed to onLoginResult as
        // JSON.
        @Override
        public void onFinish(GPUserResult gpUserResult) {
            // Login failure (1) and unlisted codes report code 5 upward, a failed login.
            switch (gpUserResult.mErrCode) {
                case 0:
                    LogUtils.d(TAG, "登录回调:登录成功");
                    LogUtils.d(TAG, "uid" + mIGPApi.getLoginUin());
                    String sid = mIGPApi.getLoginUin();
                    String token = mIGPApi.getLoginToken();
                    BzInternalAPI.onLoginResult(encodeLoginResult(sid, token));
                    break;
                case 1:
                default:
                    LogUtils.d(TAG, "登录回调:登录失败");
                    BzInternalAPI.onResult(5, "login fail " + gpUserResult.mErrCode);
                    break;
            }
        }
    };
    /**
     * 调用退出
     */
    private IGPExitObsv mExitObsv = new IGPExitObsv() {
        @Override
        public void onExitFinish(GPExitResult gpExitResult) {

            // Code 1 ends the whole process; 7 (dialog closed) and 6 (dialog failed) only log, so
            // the game keeps running.
            switch (gpExitResult.mResultCode) {
                case 1:
                    LogUtils.d(TAG, "退出回调:调用退出游戏，请执行退出逻辑");
                    System.exit(0);//调用SDK退出时，执行此退出逻辑
                    break;
                case 7:
                    LogUtils.d(TAG, "退出回调:调用关闭退出弹框");
                    break;
                case 6:
                    LogUtils.d(TAG, "退出回调:调用退出弹框失败");
                    break;
            }
        }
    };
    /**
     * 上报角色数据结果
     */
    private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {
        @Override
        public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
            // The upload outcome is only logged and never reported to the game layer.
            if (gpUploadPlayerInfoResult.mResultCode == 0) {
                LogUtils.d(TAG, "上报数据回调:成功");
            } else {
                LogUtils.d(TAG, "上报数据回调:失败" + gpUploadPlayerInfoResult.mResultCode);
            }
        }
    };
    /**
     * 支付请求回调
     */
    private IGPPayObsv mPayObsv = new IGPPayObsv() {
        // 支付回调
        @Override
        public void onPayFinish(GPPayResult gpPayResult) {
            // A null result is dropped with no toast and no upward report.
            if (gpPayResult == null) {
                return;
            }
            showPayResult(gpPayResult);
        }
    };

    @Override
    public void init(final Activity activity) {
        LogUtils.d(TAG, "init()");
        // APP_ID is read as an int and turned into text, e.g. 10086 becomes "10086".
        mAppId = BzUtils.getIntFromMetaData(activity, "APP_ID") + "";
        String appSecret = BzUtils.getStringFromMetaData(activity, "APP_KEY");
        mRate = BzUtils.getFloatFromMetaData(activity, "Rate");
        // Kept for the toasts, for login's Application and as the payment's current activity.
        mActivity = activity;
        // The API arrives asynchronously, so until this callback runs mIGPApi is null and the
        // other public methods cannot be used.
        GPApiFactory.getGPApiForMarshmellow(activity, new Callback() {
            @Override
            public void onCallBack(IGPApi igpApi) {
                LogUtils.d(TAG, "init() -->onCallBack");
                // Assigned before anything else, because the observers registered below and the
                // init observer all read mIGPApi.
                mIGPApi = igpApi;
                mIGPApi.setLogOpen(true);
                //生命周期调用
                mIGPApi.onCreate(activity);
                //登出的回调
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    @Override
                    public void onSdkLogout() {
                        LogUtils.d(TAG, "sdk登出回调:登录成功");
                        BzInternalAPI.onResult(8, "LOGOUT success");
                    }

                    @Override
                    public void onSdkSwitchAccount() {
                    }
                });
                //初始化
                mIGPApi.initSdk(activity, mAppId, appSecret, mInitObsv);


            }
        });
    }

    /**
     * Needs init's callback to have set mIGPApi, and passes the Application of the stored
     * activity.
     */
    public void login() {
        LogUtils.d(TAG, "login()");
        mIGPApi.login(mActivity.getApplication(), mUserObsv);
    }

    public void logout() {
        mIGPApi.logout();
    }

    public void exit() {
        mIGPApi.exit(mExitObsv);
    }

    /**
     * Maps the data type to the report type, with create giving 102, lvup 101 and login 100; any
     * other type leaves mType as constructed.
     */
    public void submitExtraData(BzUserExtraData extraData) {
        LogUtils.d(TAG, "submitExtraData -->" + extraData);
        // 构造用户角色信息
        GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();
        // 1. 上报登录数据  100
        // 2. 上报创建角色数据 102
        // 3. 上报升级数据(升级触发) 101
        if (extraData.getDataType().equals("create")) {
            playerInfo.mType = 102;
        } else if (extraData.getDataType().equals("lvup")) {
            playerInfo.mType = 101;
        } else if (extraData.getDataType().equals("login")) {
            playerInfo.mType = 100;
        }
        playerInfo.mGameLevel = extraData.getRoleLevel();//当前角色等级
        playerInfo.mPlayerId = extraData.getRoleID();//当前角色id
        playerInfo.mPlayerNickName = extraData.getRoleName();//当前角色的名字
        // The server ID is turned into text by concatenation.
        playerInfo.mServerId = extraData.getServerID() + "";//当前角色区服id
        playerInfo.mServerName = extraData.getServerName();//当前角色区服名称
        // The balance is always sent as zero rather than taken from the role data.
        playerInfo.mBalance = 0f;//充值货币总量
        playerInfo.mGameVipLevel = extraData.getVip();//游戏vip等级

        playerInfo.mPartyName = extraData.getPartyName(); //帮派名称
        LogUtils.d(TAG, "上报的信息为:" + playerInfo.mGameLevel + ";" + playerInfo.mPlayerId + ";" + playerInfo.mPlayerNickName + ";" + playerInfo.mServerId + ";" + playerInfo.mServerName);
        mIGPApi.uploadPlayerInfo(playerInfo, mGPUploadPlayerInfoObsv);

    }

    /**
     * Builds a one-item payment from the order parameters and starts the purchase, whose result
     * arrives through mPayObsv.
     */
    public void pay(BzPayParams payParams) {
        LogUtils.d(TAG, "pay -->" + payParams);
        //支付
        // 构造支付信息
        GPSDKGamePayment payment = new GPSDKGamePayment();

        payment.mItemName = payParams.getProductName();//支付商品名称
        payment.mPaymentDes = payParams.getProductDesc();//支付商品描述
        payment.mItemPrice = payParams.getPrice();//支付金额(单位元)
        payment.mItemCount = 1;//支付商品数量
        payment.mCurrentActivity = mActivity;
        //平台订单号
        payment.mSerialNumber = payParams.getOrderID();
        payment.mItemId = payParams.getProductId();

        //透传参数
        payment.mReserved = payParams.getOrderID();
        payment.mPlayerId = payParams.getRoleId(); //角色id
        payment.mPlayerNickName = payParams.getRoleName(); //角色Name
        payment.mServerId = payParams.getServerId();
        payment.mServerName = payParams.getServerName();
        // Comes from the Rate meta-data, or stays 1.0 if init has not run.
        payment.mRate = mRate;//兑换比例
        LogUtils.e(TAG, payment.mReserved);
        mIGPApi.buy(payment, mPayObsv);

    }

    /**
     * Short toast on the given context; this class always passes mActivity.
     */
    public void show(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back opens the exit flow and is marked as handled; other keys go on to the game.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Starts the exit flow, whose outcome mExitObsv handles.
        exit();
        return true;
    }
}
