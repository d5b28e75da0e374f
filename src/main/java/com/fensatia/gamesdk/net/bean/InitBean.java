/*
 * Reply wrapper whose data field Gson parses into an InitData.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 初始化应答 (sdk/init)
 */
public class InitBean extends BaseResponse {
    private InitData data;

    public InitData getData() {
        return data;
    }
}
