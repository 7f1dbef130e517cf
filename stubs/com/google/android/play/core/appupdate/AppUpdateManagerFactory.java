// Stands in for Google Play Core's in-app update service (com.google.android.play:app-update):
// makes the AppUpdateManager, which here always finds no update.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        // Keeps only the package name; no Play Store service is bound.
        return new AppUpdateManager(context.getPackageName());
    }
}
