/*
 * Forwards payment requests to the shared GuopanSDK singleton, while order checks do nothing and
 * no extra method is ever reported as supported.
 */
package com.fensatia.gamesdk.guopan;

import com.fensatia.game.sdk.api.BzPay;
import com.fensatia.game.sdk.api.BzPayParams;

public class GuopanPay implements BzPay {
    @Override
    public void pay(BzPayParams payParams) {
        GuopanSDK.getInstance().pay(payParams);
        //支付
    }

    @Override
    public void checkOrder(BzPayParams payParams) {
    }

    @Override
    public boolean isSupportMethod(String s) {
        return false;
    }
}
