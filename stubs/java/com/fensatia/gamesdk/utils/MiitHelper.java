/*
 * Stands in for the device's advertising-id service (the oaid / vaid / aaid provider that is part
 * of the phone, not of this SDK). It answers from the device's Settings.Secure.ANDROID_ID: the oaid
 * is derived from it, vaid and aaid stay empty; without an ANDROID_ID it answers onFailed().
 */
package com.fensatia.gamesdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class MiitHelper {

    private final AppIdsUpdater mListener;

    public MiitHelper(AppIdsUpdater listener) {
        mListener = listener;
    }

    public void getDeviceIds(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            mListener.onFailed();
            return;
        }
        mListener.OnIdsAvalid(EncryptUtils.encryptMD5ToString(androidId).toLowerCase(), "", "");
    }
}
