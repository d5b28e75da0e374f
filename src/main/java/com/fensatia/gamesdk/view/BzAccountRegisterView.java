/*
 * An account-registration form shown inside the login dialog. It inflates its layout into itself
 * and sends the trimmed account and password to register. On a 200 reply it saves the credentials,
 * reports result 39 to the SDK, completes the login and closes the dialog. The back button puts
 * the account-login view in its place and resets the title. The container and the title belong to
 * the dialog and are only borrowed here.
 */
package com.fensatia.gamesdk.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.connect.BzLoginControl;
import com.fensatia.gamesdk.dialog.BzLoginDialog;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.BzAccountUtils;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

/**
 * 帐号注册界面，注册成功后直接登录
 */
public class BzAccountRegisterView extends FrameLayout implements View.OnClickListener {

    private Activity mActivity;
    private BzLoginDialog mDialog;
    private LinearLayout mBaseChildView;
    private TextView mTitle;

    private EditText mAccount;
    private EditText mPassword;
    private Button register;
    private Button back;

    public BzAccountRegisterView(BzLoginDialog dialog, Activity activity, LinearLayout base, TextView title) {
        super(activity);
        this.mActivity = activity;
        this.mDialog = dialog;
        this.mBaseChildView = base;
        this.mTitle = title;

        // Inflating with this as the root attaches the layout to the view itself, so the
        // findViewById calls search the inflated tree. Each resource id is looked up by name
        // through BzUtils.addRInfo.
        View view = View.inflate(activity, BzUtils.addRInfo(activity, "layout", "fensatia_account_register"), this);
        mAccount = (EditText) view.findViewById(BzUtils.addRInfo(activity, "id", "fensatia_et_register_account"));
        mPassword = (EditText) view.findViewById(BzUtils.addRInfo(activity, "id", "fensatia_et_register_password"));
        register = (Button) view.findViewById(BzUtils.addRInfo(activity, "id", "fensatia_btn_register"));
        back = (Button) view.findViewById(BzUtils.addRInfo(activity, "id", "fensatia_btn_register_back"));
        register.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view is told apart by identity. Input
        // is trimmed, so leading and trailing spaces are never sent.
        if (v == register) {
            registerGame(mAccount.getText().toString().trim(), mPassword.getText().toString().trim());
        } else if (v == back) {
            //返回帐号登录
            mTitle.setText("帐号登录");
            // Clearing the container first leaves the new login view as its only child.
            mBaseChildView.removeAllViews();
            BzAccountLoginView loginView = new BzAccountLoginView(mDialog, mActivity, mBaseChildView, mTitle);
            mBaseChildView.addView(loginView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 注册请求，成功后保存帐号、回调 39 并登录
     */
    private void registerGame(final String account, final String password) {
        BzLoginAPI.register(mActivity, account, password, new BzHttpCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean response) {
                // Only code 200 counts as success. Any other code shows the server's message as a
                // toast and leaves the dialog open so the user can try again.
                if (response.getCode() == 200) {
                    // The credentials are saved before the login completes. The dialog is
                    // dismissed last, after the login controller has received the reply data.
                    BzAccountUtils.saveLoginInfo(mActivity, account, password);
                    BzSDK.getInstance().onResult(39, "fensatia sdk register success");
                    BzLoginControl.getInstance().loginSuccess(response.getData());
                    mDialog.dismiss();
                } else {
                    ToastUtil.showShort(mActivity, response.getMsg());
                }
            }

            @Override
            public void onFailed(String error) {
                ToastUtil.showShort(mActivity, error);
            }
        });
    }
}
