/*
 * Lazily creates the single AppPreferences object and keeps it in AppPreferences.instance.
 */
package com.lanbetec.photovideoalbum;

import android.content.Context;

public final class FontCallback {
    /** Creates the shared AppPreferences the first time any screen needs it. */
    public static AppPreferences getAppPreferences(Context context) {
        // Only the first call uses its context; later calls return the stored object.
        if (AppPreferences.instance == null) {
            AppPreferences.instance = new AppPreferences(context);
        }
        return AppPreferences.instance;
    }
}
