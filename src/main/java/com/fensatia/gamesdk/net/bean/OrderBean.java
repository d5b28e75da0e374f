/*
 * Reply wrapper whose data field holds the OrderData that the payment dialogs read.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 下单应答 (pay/order)
 */
public class OrderBean extends BaseResponse {
    private OrderData data;

    public OrderData getData() {
        return data;
    }
}
