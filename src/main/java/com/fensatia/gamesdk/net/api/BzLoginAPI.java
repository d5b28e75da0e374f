/*
 * Builds and sends account requests: username and password login on two paths, registration, phone
 * code login, silent login, three verification code requests, phone and identity binding, password
 * reset, role reporting, and two queries. Most methods start from BaseHasMap's shared parameters,
 * add their own fields, convert the map to JSON and pass it to BzHttpUtil.post with a path
 * relative to the server host. The login and registration calls also set BzConstants.LOGIN_TYPE
 * before sending, so it holds the attempted method even if the request later fails.
 */
package com.fensatia.gamesdk.net.api;

import android.app.Activity;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.gamesdk.net.BaseHasMap;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

import java.util.HashMap;

/**
 * 类描述: 请求登录接口
 */
public class BzLoginAPI {

    /**
     * 功能描述：登录
     * 请求方法：POST
     * @method loginSDK
     * @return: void
     */
    public static <T> void loginSDK(Activity activity,String uname, String psw, final BzHttpCallback<T> callback) {
        // The password is added under pwd as given. LOGIN_TYPE 1 is shared by this method,
        // oauthLogin and register.
        HashMap<String,String> map=BaseHasMap.getBaseParams(activity);
        map.put("uname", uname);
        map.put("pwd", psw);
        BzConstants.LOGIN_TYPE = 1;

        BzHttpUtil.getInstance().post("sdk/ulogin/a", JsonUtil.mapToJson(map), callback);
    }

    /**
     * 功能描述：授权登录
     * 请求方法：POST
     * @method oauthLogin
     * @return: void
     */
    public static <T> void oauthLogin(Activity activity,String uname, String psw, final BzHttpCallback<T> callback) {
        // Uses the same fields and LOGIN_TYPE as loginSDK; only the path differs.
        HashMap<String,String> map=BaseHasMap.getBaseParams(activity);
        map.put("uname", uname);
        map.put("pwd", psw);
        BzConstants.LOGIN_TYPE = 1;

        BzHttpUtil.getInstance().post("sdk/ulogin/f", JsonUtil.mapToJson(map), callback);
    }
    /**
     * 功能描述：注册
     * 请求方法：POST
     * @method register
     * @return: void
     */
    public static <T> void register(Activity activity,String uname, String psw, final BzHttpCallback<T> callback) {
        HashMap<String,String> map=BaseHasMap.getBaseParams(activity);
        map.put("uname", uname);
        map.put("pwd", psw);
        BzConstants.LOGIN_TYPE = 1;
        BzHttpUtil.getInstance().post("sdk/acctreg/2", JsonUtil.mapToJson(map), callback);
    }

    /**
     * 功能描述：手机快捷登录
     * 请求方法：POST
     * @method PhoneRegister
     * @return: void
     */
    public static <T> void PhoneRegister(Activity activity, String phone, String psw, final BzHttpCallback<T> callback) {
        // The psw argument is sent under captcha, not pwd, and LOGIN_TYPE becomes 2.
        HashMap<String,String> map=BaseHasMap.getBaseParams(activity);
        map.put("phone", phone);
        map.put("captcha", psw);
        BzConstants.LOGIN_TYPE = 2;
        BzHttpUtil.getInstance().post("sdk/phonelogin", JsonUtil.mapToJson(map), callback);
    }

    /**
     * 功能描述：静默登录
     * 请求方法：POST
     * @method quickLogin
     * @return: void
     */
    public static <T> void quickLogin(Activity activity, final BzHttpCallback<T> callback) {
        // Sends only the shared parameters, with no user name or password, and sets LOGIN_TYPE to
        // 3.
        HashMap<String,String> map=BaseHasMap.getBaseParams(activity);
        BzConstants.LOGIN_TYPE = 3;
        BzHttpUtil.getInstance().post("sdk/qlogin", JsonUtil.mapToJson(map), callback);
    }


    /**
     * 功能描述：获取登录验证码
     * 请求方法：POST
     * @method getLoginCode
     * @return: void
     */
    public static <T> void getLoginCode(Activity activity, String phone, final BzHttpCallback<T> callback) {
        // The three code requests differ only in their path, and none of them changes LOGIN_TYPE.
        HashMap<String,String> map=BaseHasMap.getBaseParams(activity);
        map.put("phone", phone);
        BzHttpUtil.getInstance().post("sdk/getcode/login", JsonUtil.mapToJson(map), callback);
    }

    /**
     * 功能描述：获取绑定手机验证码
     * 请求方法：POST
     * @method getBindCode
     * @return: void
     */
    public static <T> void getBindCode(Activity activity, String phone, final BzHttpCallback<T> callback) {
        HashMap<String,String> map=BaseHasMap.getBaseParams(activity);
        map.put("phone", phone);
        BzHttpUtil.getInstance().post("sdk/getcode/bind", JsonUtil.mapToJson(map), callback);
    }


    /**
     * 功能描述：修改密码验证码
     * 请求方法：POST
     * @method getModifyCode
     * @return: void
     */
    public static <T> void getModifyCode(Activity activity, String phone, final BzHttpCallback<T> callback) {
        HashMap<String,String> map=BaseHasMap.getBaseParams(activity);
        map.put("phone", phone);
        BzHttpUtil.getInstance().post("sdk/getcode/resetpwd", JsonUtil.mapToJson(map), callback);
    }


    /**
     * 功能描述：手机绑定
     * 请求方法：POST
     * @method bindPhone
     * @return: void
     */
    public static <T> void bindPhone(Activity activity, String phone, String code, final BzHttpCallback<T> callback) {
        // Requires BzSDK to hold a current user, because getUser() is dereferenced for the user
        // name and uid when the request is built.
        HashMap<String,String> map=BaseHasMap.getBaseParams(activity);
        map.put("phone", phone);
        map.put("captcha", code);
        map.put("uname", BzSDK.getInstance().getUser().getPartner_uname());
        map.put("uid", BzSDK.getInstance().getUser().getUid() + "");

        BzHttpUtil.getInstance().post("sdk/pbind", JsonUtil.mapToJson(map), callback);
    }

    /**
     * 功能描述：身份证绑定
     * 请求方法：POST
     * @method bindCard
     * @return: void
     */
    public static <T> void bindCard(Activity activity, String name, String cardNumber, final BzHttpCallback<T> callback) {
        HashMap<String,String> map = BaseHasMap.getBaseParams(activity);
        map.put("cn_name", name);
        map.put("id_card", cardNumber);
        map.put("uname", BzSDK.getInstance().getUser().getPartner_uname());
        map.put("uid", BzSDK.getInstance().getUser().getUid() + "");

        BzHttpUtil.getInstance().post("sdk/cbind", JsonUtil.mapToJson(map), callback);
    }

    /**
     * 功能描述：修改密码
     * 请求方法：POST
     * @method modifyPassword
     * @return: void
     */
    public static <T> void modifyPassword(Activity activity, String phone, String code, String psw, final BzHttpCallback<T> callback) {
        // Adds no uid or user name. Only the phone, code and new password go on top of the shared
        // fields.
        HashMap<String,String> map=BaseHasMap.getBaseParams(activity);
        map.put("phone", phone);
        map.put("captcha", code);
        map.put("pwd", psw);
        BzHttpUtil.getInstance().post("/sdk/resetpwd", JsonUtil.mapToJson(map), callback);
    }

    /**
     * 功能描述：角色上报
     * 请求方法：POST
     * @method submitExtraData
     * @return: void
     */
    public static <T> void submitExtraData(BzUserExtraData userData, final BzHttpCallback<T> callback) {
        // The map is raw, so getter values go in with their own types. Values joined with ""
        // become text first, so a server id of 5 becomes "5".
        HashMap map=BaseHasMap.getBaseParams(BzSDK.getInstance().getContext());

        map.put("rtype", userData.getDataType());
        map.put("uid", BzSDK.getInstance().getUser().getUid() + "");
        map.put("uname", BzSDK.getInstance().getUser().getUname());
        map.put("cp_server_id", userData.getServerID() + "");
        map.put("cp_server_name", userData.getServerName());
        map.put("role_id", userData.getRoleID());
        map.put("role_name", userData.getRoleName());
        map.put("level", userData.getRoleLevel());
        map.put("vip_lv", userData.getVip());
        map.put("gender", userData.getRoleGender() + "");
        map.put("part_id", userData.getPartyID());
        map.put("part_leader_id", userData.getPartyMasterID());
        map.put("part_leader_name", userData.getPartyMasterName());
        map.put("power", userData.getPower());
        map.put("profession_id", userData.getProfessionID());
        map.put("profession_name", userData.getProfessionName());
        map.put("gold", userData.getMoneyNum() + "");

        BzHttpUtil.getInstance().post("role/report", JsonUtil.mapToJson(map), callback);
    }

    /**
     * 功能描述：获取防沉迷时间
     * 请求方法：POST
     * @method getAdultTime
     * @return: void
     */
    public static <T> void getAdultTime(final BzHttpCallback<T> callback) {
        // Sends an empty string as the body instead of a JSON map, so no device or user fields are
        // included.
        BzHttpUtil.getInstance().post("sdk/underageTime", "", callback);
    }


    /**
     * 功能描述：获取是否有公告
     * 请求方法：POST
     * @method showNotice
     * @return: void
     */
    public static <T> void showNotice(final BzHttpCallback<T> callback) {
        // Builds the shared parameters from the SDK's stored context rather than an Activity
        // argument, and adds nothing else.
        HashMap<String,String> map=BaseHasMap.getBaseParams(BzSDK.getInstance().getContext());
        BzHttpUtil.getInstance().post("sdk/device/has_notice", JsonUtil.mapToJson(map), callback);
    }

}
