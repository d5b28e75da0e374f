/*
 * Keeps saved accounts as one JSON list under a single SharedPreferences key. Each change takes
 * the list, edits it in memory and writes the whole list back with apply, so the last write wins.
 */
package com.fensatia.gamesdk.utils;

import android.content.Context;

import com.fensatia.gamesdk.entity.LoginInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的帐号，以 Gson 列表存在 SharedPreferences 中，最近登录的排在最后
 */
public class BzAccountUtils {

    private static final String SP_NAME = "fensatia_login_info";
    private static final String KEY = "login_list";

    /**
     * 最后一次登录的帐号
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        // The list must not be empty. BzLoginUtil.getLoginInfo returns null instead of an empty
        // list, so check for null first.
        return list.get(list.size() - 1);
    }

    /**
     * 保存帐号，同名帐号只留最新的一条
     */
    public static void saveLoginInfo(Context context, String u, String p) {
        List<LoginInfo> list = readLoginInfo(context);
        // Walks backwards so that removing an entry does not shift the entries still to be
        // checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getU().equals(u)) {
                list.remove(i);
            }
        }
        // Appended last, so getLastLoginInfo returns it. For example, saving a, then b, then a
        // again leaves b, a.
        list.add(new LoginInfo(u, p));
        writeLoginInfo(context, list);
    }

    /**
     * 从列表和本地存储中删除一条帐号
     */
    public static void deleteLoginInfo(Context context, List<LoginInfo> list, int position) {
        // The list the caller holds is changed in place, and that list is then written as the new
        // stored list.
        list.remove(position);
        writeLoginInfo(context, list);
    }

    static List<LoginInfo> readLoginInfo(Context context) {
        String json = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken keeps the element type, so Gson builds LoginInfo objects, not
        // maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<LoginInfo>>() {}.getType());
    }

    private static void writeLoginInfo(Context context, List<LoginInfo> list) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY, new Gson().toJson(list)).apply();
    }
}
