/*
 * Base plugin contract: reports whether the plugin implements the method with the given name.
 */
package com.fensatia.game.sdk.api;

public interface BzPlugin {

    boolean isSupportMethod(String methodName);
}
