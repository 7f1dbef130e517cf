// Stands in for Google Mobile Ads' MediaContent (play-services-ads): a native ad's image or video.
package com.google.android.gms.ads;

public interface MediaContent {
}
