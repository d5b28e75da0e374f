/*
 * Stands in for the Android support library's ContextCompat (served only as an AAR, which Maven
 * leaves off the class path): the one call the SDK makes, handed on to the platform.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
