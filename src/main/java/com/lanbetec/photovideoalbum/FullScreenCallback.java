/*
 * Ad callback that runs one continuation whether the full-screen ad closes or fails to show, so
 * the flow behind the ad moves on in both cases.
 */
package com.lanbetec.photovideoalbum;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.functions.Function0;

/** Runs next once the interstitial is gone, whether it was dismissed or could not be shown. */
public final class FullScreenCallback extends FullScreenContentCallback {
    public final Function0 next;

    public FullScreenCallback(Function0 next) {
        this.next = next;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        next.invoke();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        // A failed show calls next at once, so the user never waits on the ad.
        next.invoke();
    }
}
