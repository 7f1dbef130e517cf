// Stands in for Google Play Core's InstallStateUpdatedListener (com.google.android.play:app-update):
// hears a flexible update's download and install progress.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
