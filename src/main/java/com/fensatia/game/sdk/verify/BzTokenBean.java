/*
 * Parsed answer of the auth request, with a status code, a message and the token; it has no
 * setters, so deserialization fills the fields.
 */
package com.fensatia.game.sdk.verify;

/**
 * 认证接口 (sdk/auth) 的返回：code 200 时 data 为登录用户。
 */
public class BzTokenBean {

    private int code;
    private String msg;
    private BzToken data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public BzToken getData() {
        return data;
    }
}
