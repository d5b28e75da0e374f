/*
 * Hooks a proxy application class implements to receive the host application's create, attach and
 * configuration events.
 */
package com.fensatia.game.sdk.api;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 代理 Application：meta-data FENSATIA_APPLICATION_PROXY_NAME (逗号分隔) 与 BZ_Game_Application
 * 中的类，需要无参构造函数。
 */
public interface BzApplicationListener {

    void onBzProxyCreate();

    void onBzProxyAttachBaseContext(Context base);

    void onBzProxyConfigurationChanged(Configuration config);
}
