/*
 * Init settings filled by Gson from field names. When the server omits a key, int fields stay 0
 * and string fields stay null.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 初始化数据：switch_log 1 关闭日志；pay_change 2 使用渠道下发的价格和商品id；bind_idcard 2 支付前实名认证；
 * h5_url 支付页面地址。
 */
public class InitData {
    private int switch_log;
    private int pay_change;
    private int bind_idcard;
    private String pay_app_id;
    /**
     * BzStartPayDialog reads this through BzBaseInfo.gData as the base of the payment page
     * address.
     */
    private String h5_url;

    public int getSwitch_log() {
        return switch_log;
    }

    public int getPay_change() {
        return pay_change;
    }

    public int getBind_idcard() {
        return bind_idcard;
    }

    public String getPay_app_id() {
        return pay_app_id;
    }

    public String getH5_url() {
        return h5_url;
    }

    @Override
    public String toString() {
        // Prints every field, which is useful for logging the init reply.
        return "InitData{switch_log=" + switch_log + ", pay_change=" + pay_change + ", bind_idcard=" + bind_idcard
                + ", pay_app_id='" + pay_app_id + "', h5_url='" + h5_url + "'}";
    }
}
