// Stands in for Google Mobile Ads' AdValue (play-services-ads): the revenue one ad earned.
package com.google.android.gms.ads;

/**
 * Empty here, unlike the SDK's AdValue, which reports the value in micros and its currency code.
 */
public final class AdValue {
}
