/*
 * Reply to the pre-payment ID check. Its data carries a second msg, separate from the top-level
 * msg.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 支付前实名校验应答 (pay/checkauth)
 */
public class PayAuthBean extends BaseResponse {
    private PayAuthData data;

    public PayAuthData getData() {
        return data;
    }

    public static class PayAuthData {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
