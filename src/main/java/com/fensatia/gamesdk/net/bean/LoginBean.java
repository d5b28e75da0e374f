/*
 * Reply wrapper whose data field holds a LoginData with uid, uname and token.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 登录、注册应答
 */
public class LoginBean extends BaseResponse {
    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
