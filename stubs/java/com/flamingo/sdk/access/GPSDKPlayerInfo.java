// Stand-in for the Guopan channel SDK (sign-in and billing), which is not served: written from
// GuopanSDK's calls alone, with only the members it uses.
package com.flamingo.sdk.access;

/** A role report: mType 100 login, 101 level up, 102 role created. */
public class GPSDKPlayerInfo {
    public int mType;
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public float mBalance;
    public String mGameVipLevel;
    public String mPartyName;
}
