// Stands in for Google Mobile Ads' LoadAdError (play-services-ads): why an ad request brought no ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /**
     * Carries no ResponseInfo, unlike the SDK's LoadAdError.
     */
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
