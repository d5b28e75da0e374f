/*
 * Dialog fragment that binds a phone number to the account in two steps: the typed number is sent
 * first to request a code, then sent again with the typed code to bind. Both buttons share one
 * onClick, which reads and trims the phone field on each click and tells the buttons apart by
 * reference. A 200 bind reply goes to BzSDK.onResult and closes the dialog. Any other reply, or a
 * network failure, only shows a toast. A static slot in BzConstants holds the live instance from
 * onCreate until onDismiss clears it.
 */
package com.fensatia.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

/**
 * 手机绑定弹窗：手机号 → 获取验证码 → 绑定，成功后以结果码 43 通知游戏（onBind）。
 * BzConstants.BIND_PHONE_DIALOG 指向正在显示的这一个。
 */
public class BzBindPhoneDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and used later by the async callbacks for toasts, so it is null until
     * the view has been built.
     */
    private Activity mActivity;
    private EditText mPhone;
    private EditText mCode;
    private Button getCode;
    private Button bindPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists so other code can reach the shown dialog; onDismiss
        // clears it again.
        BzConstants.BIND_PHONE_DIALOG = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(BzUtils.addRInfo(mActivity, "layout", "fensatia_bind_phone"), container, false);
        mPhone = (EditText) view.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_et_bind_phone"));
        mCode = (EditText) view.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_et_bind_code"));
        getCode = (Button) view.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_btn_get_code"));
        bindPhone = (Button) view.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_btn_bind_phone"));
        getCode.setOnClickListener(this);
        bindPhone.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        final String phone = mPhone.getText().toString().trim();
        // Buttons are compared by reference, so these fields must hold the same Button objects
        // that received this listener.
        if (v == getCode) {
            //获取验证码
            BzLoginAPI.getBindCode(mActivity, phone, new BzHttpCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    ToastUtil.showShort(mActivity, response.getMsg());
                }

                @Override
                public void onFailed(String msg) {
                    ToastUtil.showShort(mActivity, msg);
                }
            });
        } else if (v == bindPhone) {
            //绑定手机
            BzLoginAPI.bindPhone(mActivity, phone, mCode.getText().toString().trim(), new BzHttpCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // Only 200 counts as bound, and the reply message is passed to the game
                    // unchanged.
                    if (response.getCode() == 200) {
                        BzSDK.getInstance().onResult(43, response.getMsg());
                        // Allowing state loss lets the dismiss run even when the reply arrives
                        // after the activity has saved its state.
                        dismissAllowingStateLoss();
                    } else {
                        ToastUtil.showShort(mActivity, response.getMsg());
                    }
                }

                @Override
                public void onFailed(String msg) {
                    ToastUtil.showShort(mActivity, msg);
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The identity check stops an older dialog being dismissed from clearing a newer dialog
        // that replaced it in the slot.
        if (BzConstants.BIND_PHONE_DIALOG == this) {
            BzConstants.BIND_PHONE_DIALOG = null;
        }
    }
}
