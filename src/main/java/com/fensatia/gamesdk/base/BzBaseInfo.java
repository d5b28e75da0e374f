package com.fensatia.gamesdk.base;

import android.content.Context;

import com.fensatia.gamesdk.net.bean.InitData;
import com.fensatia.gamesdk.net.bean.LoginData;

/**
 * Process-wide static state. BzControlCenter.initBaseInfo and the init response fill these fields, so
 * until then they hold the defaults shown.
 */
public class BzBaseInfo {
    public static String gId = "";
    public static String gQQAppId = "";
    public static String gWXAppId = "";
    public static String gMD5Value = "";

    public static Context gContext;
    public static String gSubId = "";
    public static int gAdvCid;
    public static int gPkgId;
    // 2 时使用渠道下发的价格和商品id
    public static int gChang = 1;
    // 渠道id
    public static String gChannelId = "";

    //初始化数据
    public static InitData gData;

    // 登录用户数据
    public static LoginData gUser;


    public static String gIMSI;

    public static final String gVersion = "1.4.3";

    // 横竖屏,默认为1
    public static int screenOrientation = 1;
}
