/*
 * Starts one of two background services from a stored activity when run, so the choice can be
 * posted as a Runnable and carried out later. The kind passed to the constructor picks the
 * service, and the activity supplies the context for both the Intent and startService.
 */
package com.lanbetec.photovideoalbum;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.lanbetec.photovideoalbum.Service.GetAlbumBucketService;
import com.lanbetec.photovideoalbum.Service.GetAllfilesDataService;

import java.lang.reflect.Method;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final Activity activity;

    public ActivityRunnable(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        // Only kind 1 selects the all-files service; every other value, including 0, falls to the
        // album-bucket branch.
        switch (this.kind) {
            case 1:
                Intrinsics.checkNotNullParameter(activity, "$activity");
                activity.startService(new Intent(activity, GetAllfilesDataService.class));
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Log.e("seattsccst", "6");
                activity.startService(new Intent(activity, GetAlbumBucketService.class));
                return;
        }
    }
}
