/*
 * Payment plugin contract: start a payment and check an order.
 */
package com.fensatia.game.sdk.api;

public interface BzPay extends BzPlugin {

    void pay(BzPayParams payParams);

    void checkOrder(BzPayParams payParams);
}
