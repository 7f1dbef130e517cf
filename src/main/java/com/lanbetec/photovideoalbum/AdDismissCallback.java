/*
 * Reacts to a full-screen ad's lifecycle by keeping App.isAdShowing in step with it and then
 * moving on to the stored intent. Showing the ad sets the flag. Dismissal or a failed show clears
 * it, drops the cached Splash_screen.splashAd and starts the intent from the held activity, so
 * navigation continues whether or not the ad appeared.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.lanbetec.photovideoalbum.activity.Splash_screen;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdDismissCallback extends FullScreenContentCallback {

    public final FragmentActivity activity;
    public final Intent intent;

    public AdDismissCallback(FragmentActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();

        App.isAdShowing = false;
        Splash_screen.splashAd = null;
        // Only a dismissed ad resets App.adCounter to 3; the failure path leaves the counter as it
        // was.
        App.adCounter = 3;
        activity.startActivity(intent);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        super.onAdFailedToShowFullScreenContent(p0);

        App.isAdShowing = false;
        Splash_screen.splashAd = null;
        activity.startActivity(intent);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();

        App app = App.instance;
        App.isAdShowing = true;
    }
}
