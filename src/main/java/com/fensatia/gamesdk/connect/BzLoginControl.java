/*
 * Runs the SDK's own login: it either logs in the last saved account silently or shows the login
 * dialog, and handles quick login started from that dialog. On any success it stores the user and
 * hands the uid, name and token to BzSDK for server auth. After auth succeeds, isBind turns on
 * auto-login, may show the real-name dialog and starts the online-time service. Failures report
 * code 5 to BzSDK and show a toast.
 */
package com.fensatia.gamesdk.connect;

import android.app.Activity;
import android.util.Log;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.dialog.BzBindCardDialog;
import com.fensatia.gamesdk.dialog.BzLoginDialog;
import com.fensatia.gamesdk.entity.LoginInfo;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.bean.LoginData;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.BzAccountUtils;
import com.fensatia.gamesdk.utils.BzLoginUtil;
import com.fensatia.gamesdk.utils.Bzsp;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.util.List;

/**
 * 自有渠道登录：登录弹窗、自动登录、快速登录和登录成功后的绑定检查
 */
public class BzLoginControl {

    private static BzLoginControl instance;

    public static BzLoginControl getInstance() {
        if (instance == null) {
            instance = new BzLoginControl();
        }
        return instance;
    }

    /**
     * 自动登录打开（登录成功后打开，注销和切换帐号时关闭）且有保存的帐号时，用最后一次的帐号直接登录；
     * 否则弹出登录框。
     */
    public void login(final Activity activity, boolean auto, String key) {
        List<LoginInfo> list = BzLoginUtil.getLoginInfo(activity);
        // auto forces the silent path; otherwise the saved flag decides. A null account list
        // always leads to the dialog.
        if ((auto || Bzsp.getStringKeyForBoolValue(activity, "fensatia_auto_login")) && list != null) {
            final LoginInfo info = BzAccountUtils.getLastLoginInfo(activity, list);
            Log.d("fensatia", "自动登录：" + info.getU());
            BzLoginAPI.loginSDK(activity, info.getU(), info.getP(), new BzHttpCallback<LoginBean>() {
                @Override
                public void onSuccess(LoginBean response) {
                    // Only server code 200 counts as success; any other code takes the same path
                    // as a network failure.
                    if (response.getCode() == 200) {
                        // The account is saved again only after a successful silent login.
                        BzAccountUtils.saveLoginInfo(activity, info.getU(), info.getP());
                        loginSuccess(response.getData());
                    } else {
                        autoLoginFailed(activity, response.getMsg());
                    }
                }

                @Override
                public void onFailed(String error) {
                    autoLoginFailed(activity, error);
                }
            });
        } else {
            // No silent login is possible, so the player logs in through the dialog.
            showLoginDialog(activity);
        }
    }

    /**
     * 自动登录失败：同帐号登录失败一样回调 5 并提示，再弹出登录框让玩家重新登录
     */
    private void autoLoginFailed(Activity activity, String msg) {
        // 5 is the login-failure code listed in BzInitListener; the game hears about the failure
        // before the dialog reopens.
        BzSDK.getInstance().onResult(5, msg);
        ToastUtil.showShort(activity, msg);
        showLoginDialog(activity);
    }

    private void showLoginDialog(Activity activity) {
        BzLoginDialog dialog = new BzLoginDialog();
        // Uses the activity's platform FragmentManager with the tag "loginDialog".
        dialog.show(activity.getFragmentManager(), "loginDialog");
    }

    /**
     * 快速登录
     */
    public void quick(final Activity activity, final BzLoginDialog dialog) {
        BzLoginAPI.quickLogin(activity, new BzHttpCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean response) {
                if (response.getCode() == 200) {
                    loginSuccess(response.getData());
                    // The dialog closes only on success; on failure it stays open so the player
                    // can try again.
                    dialog.dismiss();
                } else {
                    BzSDK.getInstance().onResult(5, response.getMsg());
                    ToastUtil.showShort(activity, response.getMsg());
                }
            }

            @Override
            public void onFailed(String error) {
                BzSDK.getInstance().onResult(5, error);
                ToastUtil.showShort(activity, error);
            }
        });
    }

    /**
     * 自动登录、快速登录、注册成功：记下用户，交给 BzSDK 去服务器认证
     */
    public void loginSuccess(LoginData data) {
        // The shared user is set before server auth starts, so it is already set even if auth
        // fails later.
        BzBaseInfo.gUser = data;
        // Goes into the same BzSDK entry that channel plugins reach through
        // BzInternalAPI.onLoginResult.
        BzSDK.getInstance().onLoginResult(JsonUtil.getThirdLoginParam(data.getUid(), data.getUname(), data.getToken()));
    }

    /**
     * 每次验证成功后调用：打开自动登录；需要实名且未实名时弹出实名框；启动在线时长服务
     */
    public void isBind(Activity activity, BzToken token) {
        // Set on every successful verification; login() reads this flag the next time it runs.
        Bzsp.setSharePreferences(activity, "fensatia_auto_login", true);
        // The real-name dialog appears only when AUTH_SWITCH is on and the token's id_card is 0.
        if (BzConstants.AUTH_SWITCH && token.getId_card() == 0) {
            BzBindCardDialog dialog = new BzBindCardDialog();
            dialog.show(activity.getFragmentManager(), "bindCardDialog");
        }
        // The service starts whether or not the real-name dialog was shown.
        BzSDK.getInstance().startService(activity);
    }
}
