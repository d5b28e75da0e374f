package com.fensatia.game.sdk;

import java.util.Map;

/**
 * 推广参数 (meta-data bz_adv_id、bz_pkg_id)，由 BzPluginFactory 读取。
 */
public class BzMarketParams extends BzSDKParams {

    public BzMarketParams(Map<String, String> configs) {
        super(configs);
    }
}
