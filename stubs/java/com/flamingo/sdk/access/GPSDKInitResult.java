// Stand-in for the Guopan channel SDK (sign-in and billing), which is not served: written from
// GuopanSDK's calls alone, with only the members it uses.
package com.flamingo.sdk.access;

/** 0 success, 1 network error, 2 config error, 3 game needs an update. */
public class GPSDKInitResult {
    public int mInitErrCode;
}
