/*
 * Asks the activity whether to show the rationale for a permission request.
 */
package com.lanbetec.photovideoalbum;

import android.app.Activity;

public abstract class PermissionHelper {
    public static boolean shouldShowRationale(Activity activity, String str) {
        return activity.shouldShowRequestPermissionRationale(str);
    }
}
