// Stand-in for the Guopan channel SDK (sign-in and billing), which is not served: written from
// GuopanSDK's calls alone, with only the members it uses.
package com.flamingo.sdk.access;

/** 0 paid, 4 cancelled by the player, 1000 other error (not paid). */
public class GPPayResult {
    public int mErrCode;

    @Override
    public String toString() {
        return "GPPayResult{mErrCode=" + mErrCode + "}";
    }
}
