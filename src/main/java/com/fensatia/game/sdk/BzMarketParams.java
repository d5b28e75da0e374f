package com.fensatia.game.sdk;

import java.util.Map;

/**
 * 推广参数 (meta-data bz_adv_id、bz_pkg_id)，由 BzPluginFactory 读取。
 */
public class BzMarketParams {

    private Map<String, String> configs;

    public BzMarketParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * The value must be decimal int text; other text throws NumberFormatException.
     */
    public int getInt(String key) {
        return Integer.parseInt(getString(key).trim());
    }
}
