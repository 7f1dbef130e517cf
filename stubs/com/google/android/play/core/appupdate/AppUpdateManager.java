// Stands in for Google Play Core's AppUpdateManager (com.google.android.play:app-update). No Play
// Store answers here, so the app is always up to date: getAppUpdateInfo reports no update, no
// update flow starts, and there is never a downloaded update to install.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.UpdateAvailability;
import java.util.HashSet;
import java.util.Set;

/**
 * A class here; the SDK's AppUpdateManager is an interface.
 */
public class AppUpdateManager {
    private final String packageName;
    /** Would hear of a flexible update's download; no download ever starts. */
    private final Set<InstallStateUpdatedListener> listeners = new HashSet<>();

    AppUpdateManager(String packageName) {
        this.packageName = packageName;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        // Completes at once with UPDATE_NOT_AVAILABLE, while the SDK's task asks the Play Store.
        return Tasks.forResult(new AppUpdateInfo(packageName, UpdateAvailability.UPDATE_NOT_AVAILABLE));
    }

    public synchronized void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public synchronized void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** Starts nothing unless the info offers an update, which it never does here; false as the library answers then. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        return false;
    }

    /** Fails as the library does when no update has been downloaded. */
    public Task<Void> completeUpdate() {
        return Tasks.forException(new IllegalStateException("No downloaded update to install"));
    }
}
