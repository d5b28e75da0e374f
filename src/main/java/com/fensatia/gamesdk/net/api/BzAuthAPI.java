/*
 * Reports a play-time record for the current user by posting the game id, uid, type and start and
 * end times as JSON to the gameTime path, without the shared device parameters.
 */
package com.fensatia.gamesdk.net.api;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

import java.util.HashMap;

/**
 * 类描述: 实名认证数据汇报接口
 */
public class BzAuthAPI {

    /**
     * 功能描述：实人
     * 请求方法：POST
     * @method authAdult
     * @return: void
     */
    public static <T> void authAdult(int type, long startTime, long endTime, final BzHttpCallback<T> callback) {
        HashMap<String,String> map=new HashMap();
        map.put("gid", BzBaseInfo.gId);
        map.put("uid", BzSDK.getInstance().getUser().getUid() + "");
        map.put("type", type + "");
        map.put("start_time", startTime + "");
        // An endTime of 0 is sent as an empty string. For example, (1, 1000, 0) gives start_time
        // "1000" and end_time "".
        if (endTime != 0) {
            map.put("end_time", endTime + "");
        } else {
            map.put("end_time", "");
        }
        BzHttpUtil.getInstance().post("sdk/gameTime", JsonUtil.mapToJson(map), callback);
    }

}
