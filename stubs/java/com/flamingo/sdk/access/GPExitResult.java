// Stand-in for the Guopan channel SDK (sign-in and billing), which is not served: written from
// GuopanSDK's calls alone, with only the members it uses.
package com.flamingo.sdk.access;

/** 1 the player chose to quit, 6 the exit dialog failed, 7 the exit dialog was closed. */
public class GPExitResult {
    public int mResultCode;
}
