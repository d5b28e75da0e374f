// Stand-in for the Guopan channel SDK (sign-in and billing), which is not served: written from
// GuopanSDK's calls alone, with only the members it uses.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;

/** The channel API a game drives: init, login, logout, role upload, purchase and exit. */
public interface IGPApi {
    void setLogOpen(boolean open);

    void onCreate(Activity activity);

    void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);

    void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv);

    /** The signed-in player's id, or null before a login. */
    String getLoginUin();

    /** The signed-in player's session token, or null before a login. */
    String getLoginToken();

    void login(Context context, IGPUserObsv obsv);

    void logout();

    void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv);

    void buy(GPSDKGamePayment payment, IGPPayObsv obsv);

    void exit(IGPExitObsv obsv);
}
