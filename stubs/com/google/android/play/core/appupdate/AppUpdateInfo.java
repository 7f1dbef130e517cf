// Stands in for Google Play Core's AppUpdateInfo (com.google.android.play:app-update): whether an
// update of the app is available.
package com.google.android.play.core.appupdate;

/**
 * Holds two fields only; the SDK's version also reports the available version code and the allowed
 * update types.
 */
public class AppUpdateInfo {
    private final String packageName;
    private final int updateAvailability;

    AppUpdateInfo(String packageName, int updateAvailability) {
        this.packageName = packageName;
        this.updateAvailability = updateAvailability;
    }

    public String packageName() {
        return packageName;
    }

    /** One of UpdateAvailability's values. */
    public int updateAvailability() {
        return updateAvailability;
    }
}
