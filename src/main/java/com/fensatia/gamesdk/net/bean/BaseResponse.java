/*
 * Each reply bean in this package extends it and adds only a data field beside code and msg.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 服务器应答的公共部分：code 200 为成功，其它为错误码，msg 为说明。
 */
public class BaseResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
