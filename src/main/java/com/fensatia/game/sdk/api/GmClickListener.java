package com.fensatia.game.sdk.api;

/**
 * GM工具的点击监听，由游戏传给 openGMStore 再交给核心插件。
 */
public interface GmClickListener {
}
