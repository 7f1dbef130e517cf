// Stands in for Google Mobile Ads' AdView (play-services-ads): a banner that never gets an ad here.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
