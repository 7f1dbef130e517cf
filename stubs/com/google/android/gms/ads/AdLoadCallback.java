// Stands in for Google Mobile Ads' AdLoadCallback (play-services-ads): hears how a full-screen ad request ends.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
