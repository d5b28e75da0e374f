/*
 * Stands in for the Android support library's ActivityCompat (served only as an AAR, which Maven
 * leaves off the class path): the one call the SDK makes, handed on to the platform.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
