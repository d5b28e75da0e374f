/*
 * Reads the saved account list through BzAccountUtils and turns an empty list into null.
 */
package com.fensatia.gamesdk.utils;

import android.app.Activity;

import com.fensatia.gamesdk.entity.LoginInfo;

import java.util.List;

public class BzLoginUtil {

    /**
     * 保存的帐号列表，没有时返回 null
     */
    public static List<LoginInfo> getLoginInfo(Activity activity) {
        List<LoginInfo> list = BzAccountUtils.readLoginInfo(activity);
        return list.isEmpty() ? null : list;
    }
}
