/*
 * Payment dialog for an order that has already been placed. When its view is built it reads the
 * order and pay parameters from BzControlCenter, shows product and price, and lets subclasses add
 * to the view through showPrice. The pay button opens the H5 payment page from the init data with
 * ACTION_VIEW, passing the order id as a query parameter. Closing by the finish button or by
 * cancel runs one order check, which reports 10 on a 200 reply and 11 on any other reply or a
 * failed request.
 */
package com.fensatia.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzControlCenter;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.bean.OrderData;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.BzUtils;

/**
 * 官方渠道支付弹窗：显示 BzControlCenter 的订单（商品、价格），“立即支付”打开初始化下发的 H5 支付页，
 * “支付完成”或关闭弹窗时查询订单状态：已支付结果码 10，未支付 11。
 */
public class BzStartPayDialog extends DialogFragment implements View.OnClickListener {

    protected Activity mActivity;
    /**
     * Both are taken from BzControlCenter in onCreateView, so the order must be stored there
     * before the dialog is shown; subclasses read them in showPrice.
     */
    protected OrderData order;
    protected BzPayParams payParams;
    private Button payButton;
    private Button finishButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        order = BzControlCenter.getInstance().getOrder();
        payParams = BzControlCenter.getInstance().getPayParams();

        View view = inflater.inflate(BzUtils.addRInfo(mActivity, "layout", "fensatia_start_pay"), container, false);
        TextView product = (TextView) view.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_tv_pay_product"));
        TextView price = (TextView) view.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_tv_pay_price"));
        product.setText("商品：" + payParams.getProductName());
        price.setText("价格：" + payParams.getPrice() + "元");
        // Called after the base texts are set, so a subclass can add its own price text next to
        // them.
        showPrice(view);

        payButton = (Button) view.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_btn_pay"));
        finishButton = (Button) view.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_btn_pay_finish"));
        payButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        return view;
    }

    /**
     * 折扣弹窗在此显示折后价
     */
    protected void showPrice(View view) {
    }

    @Override
    public void onClick(View v) {
        if (v == payButton) {
            // 打开H5支付页，订单号作为参数
            Uri uri = Uri.parse(BzBaseInfo.gData.getH5_url()).buildUpon()
                    .appendQueryParameter("order_id", order.getOrder_id()).build();
            Log.d("fensatia", "支付页: " + uri);
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (v == finishButton) {
            // Dismissing does not trigger onCancel, so on this path the check runs only once.
            dismissAllowingStateLoss();
            checkOrder();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back press or an outside touch ends up here, so leaving without the finish button still
        // reports a result.
        super.onCancel(dialog);
        checkOrder();
    }

    /**
     * 查询订单状态：code 200 为已支付
     */
    private void checkOrder() {
        BzSDK.getInstance().check(order.getOrder_id(), new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getCode() == 200) {
                    BzSDK.getInstance().onResult(10, response.getMsg());
                } else {
                    BzSDK.getInstance().onResult(11, response.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.e("fensatia", "查询订单失败：" + msg);
                BzSDK.getInstance().onResult(11, msg);
            }
        });
    }
}
