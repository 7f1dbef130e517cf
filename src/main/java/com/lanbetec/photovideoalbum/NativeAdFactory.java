/*
 * Listener for a native ad load. When an ad loads, it stores the ad, inflates the big native
 * layout, binds the ad to it through BannerAdLoader, and replaces whatever the container held.
 */
package com.lanbetec.photovideoalbum;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Kind 7 keeps a loaded native ad in App.nativeAd for the next screen and shows it in container at
 * once, in the big native layout.
 */
public final class NativeAdFactory implements NativeAd.OnNativeAdLoadedListener {
    public final LayoutInflater inflater;
    public final FrameLayout container;

    public NativeAdFactory(int kind, LayoutInflater inflater, FrameLayout container) {
        this.inflater = inflater;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        App.nativeAd = ad;
        // Inflated with no parent, so the view gets default layout params when it is added.
        NativeAdView view = (NativeAdView) inflater.inflate(R.layout.ads_native_big, null);
        BannerAdLoader.bindNativeAd(ad, view);
        // Clearing first means that if several loads arrive, the container only ever holds the
        // newest ad.
        container.removeAllViews();
        container.addView(view);
    }
}
