/*
 * Gson-filled order record. price is text while pay_discount is a float, and a missing
 * pay_discount reads as 0.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 订单数据：pay_discount 小于 1 时为折扣支付；price、product_id 为渠道下发的价格和商品id。
 */
public class OrderData {
    private String order_id;
    private float pay_discount;
    private String price;
    private String product_id;

    public String getOrder_id() {
        return order_id;
    }

    public float getPay_discount() {
        return pay_discount;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_id() {
        return product_id;
    }
}
