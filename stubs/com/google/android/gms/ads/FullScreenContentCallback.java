// Stands in for Google Mobile Ads' FullScreenContentCallback (play-services-ads): hears a full-screen ad open and close.
package com.google.android.gms.ads;

/**
 * Never called here, since no full-screen ad ever loads.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
