/*
 * Gson reply type for the anti-addiction check. Gson fills the private fields by name, so the
 * field names must match the JSON keys.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 防沉迷应答 (sdk/gameTime)：id_code "1" 为成年；game_time 为剩余游戏秒数，-1 不限时，0 非游戏时间。
 */
public class AuthBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id_code;
        private int game_time;

        public String getId_code() {
            return id_code;
        }

        public int getGame_time() {
            return game_time;
        }
    }
}
