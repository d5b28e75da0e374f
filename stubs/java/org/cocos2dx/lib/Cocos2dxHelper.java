/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper. Only what the project calls:
 * getCocos2dxWritablePath(), the running game activity's files directory.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static String getCocos2dxWritablePath() {
        return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
    }
}
