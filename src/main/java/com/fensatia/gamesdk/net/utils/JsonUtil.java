/*
 * Turns request maps into JSON text, creating a new Gson for each call.
 */
package com.fensatia.gamesdk.net.utils;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 类描述: 请求参数转 JSON
 */
public class JsonUtil {

    public static String mapToJson(Map map) {
        return new Gson().toJson(map);
    }

    /**
     * 登录成功后交给 BzSDK 校验的登录参数：{"uid":..,"uname":..,"token":..}
     */
    public static String getThirdLoginParam(int uid, String uname, String token) {
        // LinkedHashMap keeps uid, uname, token in that order in the JSON, and uid stays a number.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("uid", uid);
        map.put("uname", uname);
        map.put("token", token);
        return mapToJson(map);
    }
}
