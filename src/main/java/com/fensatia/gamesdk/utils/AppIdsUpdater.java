package com.fensatia.gamesdk.utils;

/**
 * MiitHelper 取到设备广告标识 (oaid、vaid、aaid) 后的回调
 */
public interface AppIdsUpdater {

    void OnIdsAvalid(String oaid, String vaid, String aaid);

    void onFailed();
}
