/*
 * Mutable holder for one payment order, filled by the game and read by pay plugins through plain
 * getters and setters. Fields that are never set stay null or 0, and toString prints all of them
 * for logging.
 */
package com.fensatia.game.sdk.api;

/**
 * 支付参数
 */
public class BzPayParams {

    private float price;    // 原价，下单总金额(元)
    private String roleId;
    private String roleName;
    /**
     * An int here, while BzUserExtraData keeps the role level as text.
     */
    private int roleLevel;
    /**
     * Text here, while BzUserExtraData keeps the server id as an int.
     */
    private String serverId;
    private String serverName;
    private String productId;
    private String productName;
    private String productDesc;
    private String orderID;    // 游戏订单号，下单后为平台订单号
    /**
     * Free text; this class sets no format for it.
     */
    private String vip;
    private String extension;    // 透传参数
    /**
     * Float fields start at 0, so a discount that is never set reads 0, not 1.
     */
    private float pay_discount;    // 平台折扣，1 为不打折

    /**
     * Returns the amount exactly as it was set; nothing here applies the discount.
     */
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getOrderID() {
        return orderID;
    }

    /**
     * Also written after the order is placed, so the same field holds the game's order number
     * first and the platform's number later.
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * The getter keeps the field's underscore.
     */
    public float getPay_discount() {
        return pay_discount;
    }

    public void setPay_discount(float pay_discount) {
        this.pay_discount = pay_discount;
    }

    /**
     * Strings are printed in single quotes and unset ones appear as null; role and order data go
     * into the text, so any log of it carries them.
     */
    @Override
    public String toString() {
        return "BzPayParams{" +
                "price=" + price +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", orderID='" + orderID + '\'' +
                ", vip='" + vip + '\'' +
                ", extension='" + extension + '\'' +
                ", pay_discount=" + pay_discount +
                '}';
    }
}
