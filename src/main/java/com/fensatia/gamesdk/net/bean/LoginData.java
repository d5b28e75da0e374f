/*
 * Gson-filled user record whose uid, uname and token match the parameters of
 * JsonUtil.getThirdLoginParam.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 登录用户数据
 */
public class LoginData {
    private int uid;
    private String uname;
    private String token;

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getToken() {
        return token;
    }
}
