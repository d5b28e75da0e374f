/*
 * Holds process-wide static state shared across the SDK: mutable flags and dialog references that
 * any class can read or overwrite, plus fixed plugin type codes. BzSDK sets IS_RESTART in
 * onRestart and dismisses BIND_CARD_DIALOG in onStop when it is showing.
 */
package com.fensatia.game.sdk;

import com.fensatia.gamesdk.dialog.BzBindCardDialog;
import com.fensatia.gamesdk.dialog.BzBindPhoneDialog;

public class BzConstants {

    public static int LOGIN_TYPE;
    public static String MAC_ADDRESS = "";
    public static int SHOWING_TYPE;
    public static BzBindCardDialog BIND_CARD_DIALOG;
    /**
     * Plugin type codes run from 0 for core to 6 for download; being final, they never change,
     * unlike the flags around them.
     */
    public static final int PLUGIN_TYPE_USER = 1;
    public static final int PLUGIN_TYPE_PAY = 2;
    public static final int PLUGIN_TYPE_PUSH = 3;
    public static final int PLUGIN_TYPE_SHARE = 4;
    public static final int PLUGIN_TYPE_ANALYTICS = 5;
    public static final int PLUGIN_TYPE_DOWNLOAD = 6;
    public static final int PLUGIN_TYPE_CORE = 0;
    public static boolean IS_RESTART = false;
    public static boolean HAVE_TIME;
    public static boolean SHOW_NO_ADULT_DIALOG=false;  // 防沉迷成年弹窗
    public static boolean AUTH_SWITCH;   //是否实名认证强制开关
    public static BzBindPhoneDialog BIND_PHONE_DIALOG;
    public static boolean NEED_ADULT = false;
    public  static  boolean SHOW_WARMING_DIALOG = false;
    public static boolean NEED_AUTH = false; //是否需要进行实名认证
}
