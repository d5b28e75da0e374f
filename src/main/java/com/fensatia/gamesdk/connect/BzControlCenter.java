/*
 * Holds the state and server calls behind the isFensatia path: it copies app info into BzBaseInfo,
 * keeps a generated id in preferences, creates orders, runs the optional real-name check before
 * pay, reports role data and opens the bind dialogs. pay requires a completed login; it stores the
 * params and the server order and exposes them through getPayParams and getOrder. After a
 * successful order, payment continues in a pay dialog on the isFensatia path or in FensatiaPay
 * otherwise, with progress and failure reported as BzSDK codes 42 and 11.
 */
package com.fensatia.gamesdk.connect;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.plugin.FensatiaPay;
import com.fensatia.gamesdk.base.BzAppInfo;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.dialog.BzBindCardDialog;
import com.fensatia.gamesdk.dialog.BzBindPhoneDialog;
import com.fensatia.gamesdk.dialog.BzStartPayDialog;
import com.fensatia.gamesdk.dialog.BzStartPayDiscountDialog;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.api.BzPayAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.bean.OrderBean;
import com.fensatia.gamesdk.net.bean.OrderData;
import com.fensatia.gamesdk.net.bean.PayAuthBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.Bzsp;
import com.fensatia.gamesdk.utils.EncryptUtils;
import com.fensatia.gamesdk.utils.LogUtils;
import com.fensatia.gamesdk.utils.ToastUtil;
import com.fensatia.gamesdk.utils.Utils;

public class BzControlCenter {

    private static BzControlCenter instance;
    /**
     * Order data from the last order reply, set even when that reply's code is not 200.
     */
    private OrderData order;
    private BzPayParams payParams;
    private BzUserExtraData extraData;

    public static BzControlCenter getInstance() {
        if (instance == null) {
            instance = new BzControlCenter();
        }
        return instance;
    }


    public OrderData getOrder() {
        return order;
    }

    public BzPayParams getPayParams() {
        return payParams;
    }

    public BzUserExtraData getUserExtraData() {
        return extraData;
    }


    /**
     * gContext comes from info.getCtx, while the context argument is used only to read or save the
     * stored id.
     */
    public void initBaseInfo(BzAppInfo info, Context context) {
        BzBaseInfo.gContext = info.getCtx();
        BzBaseInfo.gId = info.getGid();
        BzBaseInfo.gSubId = info.getSubId();
        BzBaseInfo.gChannelId = info.getChannelId();
        BzBaseInfo.gAdvCid = info.getAdvCid();
        BzBaseInfo.gPkgId = info.getPkgId();

        Log.d("fensatia", "value: " + getValue(context));
        // A stored fensatia_md5_value is reused; only when it is missing or empty is a new one
        // generated and saved, so later launches get the same value.
        if (getValue(context) != null && !TextUtils.isEmpty(getValue(context))) {
            BzBaseInfo.gMD5Value = getValue(context);
        } else {
            BzBaseInfo.gMD5Value = getMD5(context);
        }
        LogUtils.d("初始化赋值BzBaseInfo:" + BzBaseInfo.gChannelId);
    }


    // 支付
    public void pay(final Activity activity, final BzPayParams params) {
        // Without a login the call stops with a toast and reports no result code, so the game's
        // pay listener gets no callback.
        if (!BzSDK.getInstance().hadLogin()) {
            ToastUtil.showShort(activity, "请先登录");
            Log.e("fensatia", "请先登录");
            return;
        }

        payParams = params;
        BzPayAPI.getOrder(activity, params, new BzHttpCallback<OrderBean>() {
            @Override
            public void onSuccess(OrderBean bean) {
                // The order is stored and code 42 reported before the reply code is checked.
                order = bean.getData();
                BzSDK.getInstance().onResult(42, "sdk get order");
                if(bean.getCode() == 200) {
                    params.setOrderID(bean.getData().getOrder_id());
                    params.setPay_discount(bean.getData().getPay_discount());

                    // With gChang 2 the server's price and product id replace the game's, for
                    // example a price of "6.00" becomes 6.0f via Float.valueOf; an empty price
                    // stops with a toast and no result code.
                    if(BzBaseInfo.gChang == 2) {
                        Log.d("fensatia", "Channel_price() -->" + bean.getData().getPrice() + " ,Channel_product_id -->" + bean.getData().getProduct_id());
                        if(TextUtils.isEmpty(bean.getData().getPrice())) {
                            ToastUtil.showShort(activity, "没有配置商品！");
                            return;
                        }
                        params.setPrice(Float.valueOf(bean.getData().getPrice()));
                        params.setProductId(bean.getData().getProduct_id());
                    }

                    if (BzConnectSDK.getInstance().isFensatia()) {
                        // A discount below 1.0, for example 0.8, opens the discount dialog; 1.0 or
                        // more opens the normal one.
                        if (bean.getData().getPay_discount() < 1.0F) {
                            BzStartPayDiscountDialog payDialog = new BzStartPayDiscountDialog();
                            payDialog.show(activity.getFragmentManager(), "payDialogDiscount");
                        } else {
                            BzStartPayDialog payDialog = new BzStartPayDialog();
                            payDialog.show(activity.getFragmentManager(), "payDialog");
                        }
                    } else { // 其他渠道支付走的第三方支付
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FensatiaPay.getInstance().pay(params);
                            }
                        });
                    }
                } else {
                    // A non-200 reply shows the server message and reports pay failure code 11; a
                    // failed request does the same with its error text.
                    ToastUtil.showShort(activity, bean.getMsg());
                    BzSDK.getInstance().onResult(11, bean.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.e("fensatia", "下单失败：" + msg);
                ToastUtil.showShort(activity, "下单失败：" + msg);
                BzSDK.getInstance().onResult(11, msg);
            }
        });
    }

    public void checkAuth(final Activity activity, final BzPayParams params) {
        // The price is sent as a string, so 6.0f becomes "6.0". Only code 200 continues into pay,
        // which checks login again; any other reply or a failure shows a toast and reports no
        // result code.
        BzPayAPI.checkAuth(activity, params.getPrice() + "", new BzHttpCallback<PayAuthBean>() {
            @Override
            public void onSuccess(PayAuthBean bean) {
                if (bean.getCode() == 200) {
                    pay(activity, params);
                } else {
                    ToastUtil.showShort(activity, bean.getData().getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showShort(activity, msg);
            }
        });
    }

    public void realNameRegister(final Activity activity) {
        BzBindCardDialog dialog = new BzBindCardDialog();
        dialog.show(activity.getFragmentManager(), "bindCardDialog");
    }

    /**
     * extraData is stored before the request, and the outcome is only logged.
     */
    public void submitExtraData(final BzUserExtraData extraData) {
        this.extraData = extraData;
        BzLoginAPI.submitExtraData(extraData, new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                Log.d("fensatia", "上报角色成功" + extraData.toString());
            }

            @Override
            public void onFailed(String msg) {
                Log.d("fensatia", "上报角色失败" + extraData.toString());
            }
        });
    }

    public void bind() {
        BzBindPhoneDialog dialog = new BzBindPhoneDialog();
        // Unlike realNameRegister, this dialog uses the fragment manager of BzSDK's context rather
        // than a passed activity.
        dialog.show(BzSDK.getInstance().getContext().getFragmentManager(), "bindPhoneDialog");
    }

    public void queryAntiAddiction(Activity activity) {

    }

    public void getAdultTime(BzHttpCallback callBack) {
        BzLoginAPI.getAdultTime(callBack);
    }

    /**
     * Hashes a random value joined with the current time in milliseconds, uppercases the hash and
     * prefixes "add_"; that string is saved under fensatia_md5_value and also returned.
     */
    private String getMD5(Context context) {
        String md5 = EncryptUtils.encryptMD5ToString(Utils.getRandom() + System.currentTimeMillis());
        if (md5 != null) {
            Bzsp.setSharePreferences(context, "fensatia_md5_value", "add_" + md5.toUpperCase());
        }
        return "add_" + md5.toUpperCase();
    }

    private String getValue(Context context) {
        return Bzsp.getStringKeyForValue(context, "fensatia_md5_value");
    }
}
