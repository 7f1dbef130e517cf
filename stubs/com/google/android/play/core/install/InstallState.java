// Stands in for Google Play Core's InstallState (com.google.android.play:app-update): where a
// flexible update's download and install stand.
package com.google.android.play.core.install;

public abstract class InstallState {
    /** One of InstallStatus's values (11 = DOWNLOADED). */
    public abstract int installStatus();
}
