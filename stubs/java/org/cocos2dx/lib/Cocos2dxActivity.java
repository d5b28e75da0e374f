/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity), which the game's
 * activity extends. Only what the project calls: the static getContext(). It also loads the
 * stand-in for the game's native half (stubs/c/gamestub.c), which reports each call it receives
 * through onNativeCall.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxActivity extends Activity {
    static {
        System.loadLibrary("gamestub");
    }

    /** What the game's native half received, one "name(args)" per call, in order. */
    public static final List<String> nativeCalls = Collections.synchronizedList(new ArrayList<String>());

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /** Called from the native stand-in for each SdkHelper native method. */
    public static void onNativeCall(String name, String args) {
        nativeCalls.add(name + "(" + args + ")");
    }
}
