/*
 * Shows Google Mobile Ads native, banner and interstitial ads for the app's screens. Native and
 * banner loads switch a shimmer placeholder and an ad frame view on or off as load results arrive.
 * loadNativeAd reuses an ad cached in App.nativeAd when there is one and fills that layout through
 * bindNativeAd. showInterstitial decides whether navigation waits on an ad, using App.shownOnce
 * and an App.adCounter countdown. It shows the interstitial held by Splash_screen and requests the
 * next one through InterstitialAdHelper.
 */
package com.lanbetec.photovideoalbum

import android.content.Context
import android.content.Intent
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.lanbetec.photovideoalbum.activity.Splash_screen
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

object BannerAdLoader {

    @JvmStatic
    fun loadNativeAd(
        activity: BaseActivity, nativeAdContainer: FrameLayout, adContainer: ShimmerFrameLayout,
        adFrame: View, id: String
    ) {

        val inflater = activity.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        // A cached ad is shown at once with no network request, in a freshly inflated big native
        // layout.
        if (App.nativeAd != null) {
            val nativeAdLayout = inflater.inflate(
                R.layout.ads_native_big, null
            ) as NativeAdView

            // A binding failure is only logged, so the layout below is still added, possibly with
            // fields left unfilled.
            try {
                bindNativeAd(App.nativeAd!!, nativeAdLayout)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Clearing first keeps one ad layout in the container when this runs again.
            nativeAdContainer.removeAllViews()
            nativeAdContainer.addView(nativeAdLayout)
            adContainer.visibility = View.GONE
            App.nativeAd!!.setOnPaidEventListener { }
        } else {
            // With no cached ad, a new one is requested. NativeAdFactory receives the inflater and
            // container, so placing the loaded ad is up to it.
            val builder = AdLoader.Builder(activity, id)

            builder.forNativeAd(
                NativeAdFactory(
                    7,
                    inflater,
                    nativeAdContainer
                )
            )

            builder.withAdListener(object : AdListener() {
                // On failure the shimmer container is hidden and adFrame is left as it was.
                override fun onAdFailedToLoad(i: LoadAdError) {
                    adContainer.visibility = View.GONE
                }

                // On success both the shimmer container and adFrame become visible.
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    adContainer.visibility = View.VISIBLE
                    adFrame.visibility = View.VISIBLE
                }
            })

            val adLoader = builder.build()
            adLoader.loadAd(AdRequest.Builder().build())
        }
    }

    @JvmStatic
    fun loadBannerAd(
        activity: BaseActivity,
        adContainer: FrameLayout,
        adContainer2: ShimmerFrameLayout,
        adFrame: View,
        id: String
    ) {

        val adView: BaseAdView  = AdView(activity)
        adView.adUnitId = id


        val adRequest = AdRequest.Builder().build()

        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density
        // Adaptive banner sizes take a width in dp, so pixels are divided by density. For example,
        // 1080 px at density 2.625 gives 411.4, which truncates to 411.
        val adWidth = (widthPixels / density).toInt()

        // anchored adaptive banner at the screen's current width
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        adView.setAdSize(adSize)

        adView.loadAd(adRequest)
        // The view is added before any result arrives, and the shimmer changes only inside the
        // listener.
        adContainer.addView(adView)
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (adContainer2 != null) {
                    adContainer2.hideShimmer()
                    adContainer2.visibility = View.GONE
                }
                if (adFrame != null) {
                    adFrame.visibility = View.VISIBLE
                }
            }

            // On failure the shimmer restarts and stays visible, and adFrame is not touched.
            override fun onAdFailedToLoad(i: LoadAdError) {
                if (adContainer2 != null) {
                    adContainer2.startShimmer()
                    adContainer2.visibility = View.VISIBLE
                }
            }
        }
    }

    @JvmStatic
    fun bindNativeAd(nativeAppInstallAd: NativeAd, view: NativeAdView) {
        // Every asset view is assigned before setNativeAd at the end, which ties the registered
        // views to the ad.
        view.headlineView = view.findViewById(R.id.ad_headline)
        view.bodyView = view.findViewById(R.id.ad_body)
        view.callToActionView = view.findViewById(R.id.ad_call_to_action)
        view.iconView = view.findViewById(R.id.ad_app_icon)
        view.storeView = view.findViewById(R.id.ad_advertiser)
        // Missing text assets use INVISIBLE, which keeps their layout space. The icon and media
        // use GONE, which removes it.
        if (nativeAppInstallAd.store != null) {
            view.storeView!!.visibility = View.VISIBLE
            (view.storeView as TextView).text = nativeAppInstallAd.store
        } else {
            view.storeView!!.visibility = View.INVISIBLE
        }

        if (nativeAppInstallAd.callToAction != null) {
            view.callToActionView!!.visibility = View.VISIBLE
            (view.callToActionView as TextView).text = nativeAppInstallAd.callToAction
        } else {
            view.callToActionView!!.visibility = View.INVISIBLE
        }
        if (nativeAppInstallAd.headline != null) {
            view.headlineView!!.visibility = View.VISIBLE
            (view.headlineView as TextView).text = nativeAppInstallAd.headline
        } else {
            view.headlineView!!.visibility = View.INVISIBLE
        }
        val icon = nativeAppInstallAd.icon
        if (icon != null) {
            view.iconView!!.visibility = View.VISIBLE
            (view.iconView as ImageView).setImageDrawable(icon.drawable)
        } else {
            view.iconView!!.visibility = View.GONE
        }

        if (nativeAppInstallAd.body != null) {
            view.bodyView!!.visibility = View.VISIBLE
            (view.bodyView as TextView).text = nativeAppInstallAd.body
        } else {
            view.bodyView!!.visibility = View.INVISIBLE
        }

        view.mediaView = view.findViewById(R.id.ad_media)
        if (nativeAppInstallAd.mediaContent != null) {
            view.mediaView!!.setMediaContent(nativeAppInstallAd.mediaContent)
            view.mediaView!!.visibility = View.VISIBLE
        } else {
            view.mediaView!!.visibility = View.GONE
        }


        view.setNativeAd(nativeAppInstallAd)
    }

    @JvmStatic
    fun showInterstitial(context: FragmentActivity, intent: Intent) {
        // The first call ever only sets shownOnce and navigates. After that, a counter above 1 is
        // decremented with no ad. At 1 it drops to 0 and preloads, and at 0 the ad is shown. For
        // example, with adCounter at 2, the calls go 2→1, then 1→0 with a preload, then show the
        // ad.
        if (App.shownOnce) {
            if (App.adCounter == 0) {
                if (Splash_screen.interstitialAd != null) {
                    // Navigation waits until the ad is dismissed or fails to show, and then the
                    // next interstitial is requested.
                    Splash_screen.interstitialAd!!.fullScreenContentCallback = FullScreenCallback {
                        context.startActivity(intent)
                        InterstitialAdHelper.loadInterstitialAd(context)
                    }
                    Splash_screen.interstitialAd!!.show(context)
                } else {
                    // With no ad loaded at 0, a new one is requested and navigation goes ahead at
                    // once.
                    InterstitialAdHelper.loadInterstitialAd(context)
                    context.startActivity(intent)
                }
            } else if (App.adCounter == 1) {
                // Preloading when the count reaches 0 gives the ad time to load before the call
                // that shows it.
                App.adCounter--
                InterstitialAdHelper.loadInterstitialAd(context)
                context.startActivity(intent)
            } else {
                App.adCounter--
                context.startActivity(intent)
            }
        } else {
            App.shownOnce = true
            context.startActivity(intent)
        }
    }
}
