// Stand-in for the Guopan channel SDK (sign-in and billing), which is not served: written from
// GuopanSDK's calls alone, with only the members it uses.
package com.flamingo.sdk.access;

public interface IGPExitObsv {
    void onExitFinish(GPExitResult result);
}
