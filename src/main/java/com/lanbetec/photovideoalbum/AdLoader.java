/*
 * A single public mutable field; nothing here loads, expires or shows the ad.
 */
package com.lanbetec.photovideoalbum;

import com.google.android.gms.ads.appopen.AppOpenAd;

/** Holds the app-open ad shown when the app comes back to the front; null while none is loaded. */
public final class AdLoader {
    public AppOpenAd appOpenAd;
}
