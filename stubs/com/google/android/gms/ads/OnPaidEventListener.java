// Stands in for Google Mobile Ads' OnPaidEventListener (play-services-ads): hears the revenue an ad earns.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
