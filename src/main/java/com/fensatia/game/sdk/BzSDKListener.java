/*
 * Receives what BzSDK passes on: a code with a message, the auth token, the channel login text and
 * the real-name result.
 */
package com.fensatia.game.sdk;

import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;

/**
 * SDK结果监听，由 BzSDK 分发。
 */
public interface BzSDKListener {

    void onResult(int code, String msg);

    void onAuthResult(BzToken token);

    void onLoginResult(String result);

    void onRealNameResult(BzRealNameInfo info);
}
