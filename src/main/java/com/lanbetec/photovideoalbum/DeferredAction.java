/*
 * Dispatches a one-argument callback to one of four behaviours picked by kind, each acting on
 * receiver. Kinds 11 and 15 move a ViewPager to a position and select the same index in a
 * ThumbnailAdapter, kind 12 handles a Play Core update check for MainActivity, and any other kind
 * handles the splash screen's ad outcome. The pager branches and the splash branch read static
 * fields of the activity classes, so those fields must be set before the callback fires. invoke
 * returns Unit in every case.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.content.IntentSender;

import androidx.viewpager.widget.ViewPager;

import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity;
import com.lanbetec.photovideoalbum.activity.MainActivity;
import com.lanbetec.photovideoalbum.activity.Splash_screen;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * invoke behaves according to kind, and receiver must have the type that kind casts it to. A
 * mismatched pair throws ClassCastException.
 */
public final class DeferredAction extends Lambda implements Function1 {
    public final int kind;
    public final Object receiver;

    /**
     * Acts only when availability is 2, UPDATE_AVAILABLE in Play Core. The activity's update
     * listener is unregistered under the manager's lock before the flexible update flow starts
     * with the activity's request code; a failed intent send is only printed.
     */
    private final Object onUpdateReady(Object obj) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        Intrinsics.checkNotNullParameter(appUpdateInfo, "appUpdateInfo");
        if (appUpdateInfo.updateAvailability() == 2) {
            AppUpdateManager appUpdateManager = ((MainActivity) this.receiver).updateManager;
            Intrinsics.checkNotNull(appUpdateManager);
            UpdateInfoListener updateStateListener = ((MainActivity) this.receiver).updateListener;
            Intrinsics.checkNotNull(updateStateListener);
            synchronized (appUpdateManager) {
                appUpdateManager.unregisterListener(updateStateListener);
            }
            MainActivity mainActivity = (MainActivity) this.receiver;
            mainActivity.getClass();
            try {
                if (mainActivity.updateManager != null) {
                    mainActivity.updateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, mainActivity, mainActivity.updateRequestCode);
                }
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj) {
        Object obj2 = null;
        switch (this.kind) {
            case 11:
                // obj is the chosen position. The static ImagePreviewActivity pager animates there
                // and the receiver's thumbnail strip selects the same index, keeping the two in
                // step.
                int intValue = ((Number) obj).intValue();
                ViewPager viewPager = ImagePreviewActivity.viewPager;
                Intrinsics.checkNotNull(viewPager);
                viewPager.setCurrentItem(intValue, true);
                ThumbnailAdapter thumbnailAdapter = ((ImagePreviewActivity) this.receiver).thumbnailAdapter;
                Intrinsics.checkNotNull(thumbnailAdapter);
                thumbnailAdapter.select(intValue);
                return kotlin.Unit.INSTANCE;
            case 12:
                return onUpdateReady(obj);
            case 15:
                // Same steps as kind 11 with the sources swapped: the pager comes from the
                // receiver and the thumbnail adapter from the static eventHandler.
                int intValue2 = ((Number) obj).intValue();
                ViewPager viewPager2 = ((PagerAnimationViewFavorite_main) this.receiver).getPager();
                Intrinsics.checkNotNull(viewPager2);
                viewPager2.setCurrentItem(intValue2, true);
                ThumbnailAdapter thumbnailAdapter2 = PagerAnimationViewFavorite_main.eventHandler;
                Intrinsics.checkNotNull(thumbnailAdapter2);
                thumbnailAdapter2.select(intValue2);
                return kotlin.Unit.INSTANCE;
            default:
                // Every kind other than 11, 12 and 15 lands here, so obj must be a Boolean and
                // receiver a Splash_screen. The static navigated flag makes this branch act only
                // once, and adRequested is set before either path.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                if (!Splash_screen.navigated) {
                    Splash_screen.adRequested = true;
                    Splash_screen splashScreen = (Splash_screen) this.receiver;
                    // true: shows the loaded interstitial with a callback that navigates when the
                    // ad's full-screen content ends; with no ad loaded, navigation happens at
                    // once.
                    if (booleanValue) {
                        NavigateCallback navigateCallback = new NavigateCallback(splashScreen, 17);
                        splashScreen.getClass();
                        InterstitialAd interstitialAd = Splash_screen.interstitialAd;
                        if (interstitialAd != null) {
                            interstitialAd.setFullScreenContentCallback(new FullScreenCallback(navigateCallback));
                            InterstitialAd interstitialAd2 = Splash_screen.interstitialAd;
                            Intrinsics.checkNotNull(interstitialAd2);
                            interstitialAd2.show(splashScreen);
                        } else {
                            navigateCallback.invoke();
                        }
                    } else {
                        // false: starts loading an ad for later, then marks navigated before
                        // launching MainActivity and closing the splash screen, so later calls do
                        // nothing.
                        InterstitialAdHelper.loadInterstitialAd(splashScreen);
                        Splash_screen.navigated = true;
                        splashScreen.startActivity(new Intent(splashScreen, MainActivity.class));
                        splashScreen.finish();
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }

    public DeferredAction(Object receiver, int kind) {
        super(1);
        this.kind = kind;
        this.receiver = receiver;
    }
}
