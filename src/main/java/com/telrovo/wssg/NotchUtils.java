package com.telrovo.wssg;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 刘海屏高度
 */
public class NotchUtils {

    /**
     * The cutout's safe inset: the left one in landscape, the top one otherwise. 0 when the window
     * has no display cutout (or before Android 9).
     */
    public static int getNotchHeight(Activity activity, boolean isLandscape) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return 0;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        return isLandscape ? cutout.getSafeInsetLeft() : cutout.getSafeInsetTop();
    }
}
