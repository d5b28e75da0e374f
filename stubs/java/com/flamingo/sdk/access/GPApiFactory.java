// Stand-in for the Guopan channel SDK (sign-in and billing), which is not served: written from
// GuopanSDK's calls alone, with only the members it uses.
package com.flamingo.sdk.access;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Hands the channel API object to the game through its callback, on the main thread. */
public class GPApiFactory {
    /** What the next buy answers; no payment is made here, so a purchase is unpaid. */
    static int nextPayResult = GPApiImpl.PAY_NOT_PAID;
    /** What the next login answers: 0, the player signs in. */
    static int nextLoginResult = 0;

    public static void getGPApiForMarshmellow(Context context, final Callback callback) {
        final IGPApi api = new GPApiImpl();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallBack(api);
            }
        });
    }

    /** For tests only: the result code the next buy answers (0 paid, 4 cancelled, other codes failed). */
    public static void setNextPayResult(int errCode) {
        nextPayResult = errCode;
    }

    /** For tests only: the result code the next login answers (0 signed in, other codes failed). */
    public static void setNextLoginResult(int errCode) {
        nextLoginResult = errCode;
    }
}
