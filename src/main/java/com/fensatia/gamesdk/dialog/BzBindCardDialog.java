/*
 * Dialog fragment for real-name binding: it inflates its layout by resource name, sends the
 * trimmed name and id number to the server on submit, and reports the result to BzSDK. While it
 * exists, BzConstants.BIND_CARD_DIALOG refers to it. onDismiss clears that field only if it still
 * points to this instance, so a newer dialog's reference is kept.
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
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

/**
 * 实名认证弹窗：姓名 + 身份证号提交到服务器，结果通过 BzSDK.onRealNameResult 交给游戏。
 * BzConstants.BIND_CARD_DIALOG 指向正在显示的这一个。
 */
public class BzBindCardDialog extends DialogFragment {

    private Activity mActivity;
    private EditText mName;
    private EditText mIdNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, so a fragment the system re-creates registers itself again.
        BzConstants.BIND_CARD_DIALOG = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // The layout and the view ids are looked up by type and name through BzUtils.addRInfo
        // instead of through R fields.
        View view = inflater.inflate(BzUtils.addRInfo(mActivity, "layout", "fensatia_bind_card"), container, false);
        mName = (EditText) view.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_et_card_name"));
        mIdNumber = (EditText) view.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_et_card_number"));
        Button submit = (Button) view.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_btn_bind_card"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no local check, so blank inputs are sent to the server as empty
                // strings.
                bindCard(mName.getText().toString().trim(), mIdNumber.getText().toString().trim());
            }
        });
        return view;
    }

    private void bindCard(final String name, final String idNumber) {
        BzLoginAPI.bindCard(mActivity, name, idNumber, new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getCode() == 200) {
                    BzSDK.getInstance().onRealNameResult(new BzRealNameInfo(true, name, idNumber, response.getMsg()));
                    // dismissAllowingStateLoss lets the dialog close even when the answer arrives
                    // after the activity has saved its state.
                    dismissAllowingStateLoss();
                } else {
                    // 服务器拒绝：提示并告知游戏认证失败，弹窗留着可重新填写
                    ToastUtil.showShort(mActivity, response.getMsg());
                    BzSDK.getInstance().onRealNameResult(new BzRealNameInfo(false, name, idNumber, response.getMsg()));
                }
            }

            @Override
            public void onFailed(String msg) {
                // Network failure: only a toast is shown; the game gets no real-name result and
                // the dialog stays open.
                ToastUtil.showShort(mActivity, msg);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Keeps a reference that a newer dialog set in its own onCreate.
        if (BzConstants.BIND_CARD_DIALOG == this) {
            BzConstants.BIND_CARD_DIALOG = null;
        }
    }
}
