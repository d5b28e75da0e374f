package com.fensatia.game.sdk.plugin;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzPluginFactory;
import com.fensatia.game.sdk.api.BzPay;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.gamesdk.utils.LogUtils;

/**
 * Singleton front for the pay plugin. With no pay plugin configured (the SDK's own channel), pay
 * does nothing: that channel pays through its own dialogs.
 */
public class FensatiaPay {

    private BzPay payPlugin;
    private static FensatiaPay instance;

    private FensatiaPay() {
    }

    public static FensatiaPay getInstance() {
        if (instance == null) {
            instance = new FensatiaPay();
        }
        return instance;
    }

    public void init() {
        payPlugin = (BzPay) BzPluginFactory.getInstance().initPlugin(BzConstants.PLUGIN_TYPE_PAY);//获取支付插件
    }

    public void pay(BzPayParams params) {
        if (payPlugin == null) {
            LogUtils.d("payPlugin == null");
            return;
        }
        payPlugin.pay(params);
    }
}
