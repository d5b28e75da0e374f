/*
 * Account pair saved and read by BzAccountUtils; Gson stores its fields by name, so renaming them
 * breaks saved data.
 */
package com.fensatia.gamesdk.entity;

/**
 * 保存的登录帐号（u 帐号，p 密码）
 */
public class LoginInfo {

    private String u;
    private String p;

    public LoginInfo(String u, String p) {
        this.u = u;
        this.p = p;
    }

    public String getU() {
        return u;
    }

    public String getP() {
        return p;
    }
}
