/*
 * Forwards the application's attach, create and configuration-change calls to the BzSDK singleton,
 * each one after the framework's super call.
 */
package com.fensatia.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 清单中的 Application：把启动交给 BzSDK (插件配置、推广参数、meta-data、代理 Application)。
 */
public class FensatiaApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Comes after super, so this application already has its base context when BzSDK uses it.
        BzSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BzSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BzSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
