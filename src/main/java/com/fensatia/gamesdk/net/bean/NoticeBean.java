/*
 * Gson reply type for the notice check. is_open is text, so compare it with "1" as a string, not
 * as a number.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 公告应答 (sdk/device/has_notice)：is_open 为 "1" 时有公告，url 为公告页面路径。
 */
public class NoticeBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String is_open;
        private String url;

        public String getIs_open() {
            return is_open;
        }

        public String getUrl() {
            return url;
        }
    }
}
