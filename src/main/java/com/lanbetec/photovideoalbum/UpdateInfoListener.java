/*
 * Once registered with the app update manager, onStateUpdate hears every change of install state
 * but reacts only to the downloaded one, and other statuses pass without effect. The RESTART
 * action builds its own AppUpdateManager from activity and calls completeUpdate, which installs
 * the downloaded update and restarts the app.
 */
package com.lanbetec.photovideoalbum;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * Hears how a flexible in-app update is going. Once it has downloaded, a Snackbar on main offers to
 * restart into the new version.
 */
public final class UpdateInfoListener implements InstallStateUpdatedListener {
    public final Activity activity;
    public final View main;

    public UpdateInfoListener(Activity activity, View main) {
        this.activity = activity;
        this.main = main;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // 11 is InstallStatus.DOWNLOADED. The Snackbar stays until the user answers it.
        if (state.installStatus() == 11) {
            // A new Snackbar, anchored to main, is made each time this status arrives.
            Snackbar.make(main, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RESTART", v -> AppUpdateManagerFactory.create(activity).completeUpdate())
                    .show();
        }
    }
}
