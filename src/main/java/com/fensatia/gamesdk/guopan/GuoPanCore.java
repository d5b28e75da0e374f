package com.fensatia.gamesdk.guopan;

import android.app.Activity;
import android.view.KeyEvent;

import com.fensatia.game.sdk.api.BzCoreAdapter;

/**
 * Bridges the core lifecycle to the GuopanSDK singleton. This adapter is a separate object from
 * that singleton, so all channel state lives there, not here.
 */
public class GuoPanCore extends BzCoreAdapter {
    @Override
    public void init(Activity activity) {
        // All later calls (login, pay, exit and so on) go through the SDK handle, and that handle
        // is set only when this init's asynchronous callback fires.
        GuopanSDK.getInstance().init(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is returned as given: true for Back, which the singleton consumes.
        return GuopanSDK.getInstance().onKeyDown(keyCode,event);
    }


}
