package com.fensatia.game.sdk;

import java.util.Map;

/**
 * 研发配置参数 (assets/fensatia_config.properties 与渠道号)，由 BzPluginFactory 读取。
 */
public class BzSDKParams {

    private Map<String, String> configs;

    public BzSDKParams(Map<String, String> configs) {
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
