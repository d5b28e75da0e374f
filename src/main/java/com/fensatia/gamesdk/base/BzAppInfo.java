/*
 * Plain holder for the game's context and identifiers, which other code reads after they are set;
 * every field starts as null or 0.
 */
package com.fensatia.gamesdk.base;

import android.content.Context;

/**
 * 游戏的应用信息（manifest 的 bz_gid、bz_sub_gid、bz_channel_id 与市场参数），由 BzControlCenter.initBaseInfo 写入 BzBaseInfo。
 */
public class BzAppInfo {
    /**
     * Holds the Context itself, so the object stays reachable for as long as this holder does.
     */
    private Context ctx;
    /**
     * The game and sub ids are kept as text, just as they come from meta-data.
     */
    private String gid;
    private String subId;
    private String channelId;
    /**
     * Stored as ints, so the text read from bz_adv_id or bz_pkg_id has to be converted first, for
     * example "123" to 123.
     */
    private int advCid;
    private int pkgId;

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getAdvCid() {
        return advCid;
    }

    public void setAdvCid(int advCid) {
        this.advCid = advCid;
    }

    public int getPkgId() {
        return pkgId;
    }

    public void setPkgId(int pkgId) {
        this.pkgId = pkgId;
    }
}
