/*
 * Starts an asynchronous interstitial request and stores the result in Splash_screen's static
 * field, where any screen that wants an ad later reads it.
 */
package com.lanbetec.photovideoalbum;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lanbetec.photovideoalbum.activity.Splash_screen;

/**
 * Requests the next interstitial. The screens show it from Splash_screen.interstitialAd, which a
 * failed request leaves null.
 */
public final class InterstitialAdHelper {
    public static void loadInterstitialAd(Context context) {
        InterstitialAd.load(context, "ca-app-pub-3940256099942544/1033173712", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // A newer ad replaces any earlier one stored there.
                Splash_screen.interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Clearing the field on failure means no earlier ad remains to be shown.
                Splash_screen.interstitialAd = null;
            }
        });
    }
}
