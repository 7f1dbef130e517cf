// Stands in for Google Mobile Ads' AdListener (play-services-ads): hears how a banner or native ad request ends.
package com.google.android.gms.ads;

/**
 * Only the load callbacks exist here; the library's onAdOpened, onAdClosed, onAdClicked and
 * onAdImpression are absent.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
