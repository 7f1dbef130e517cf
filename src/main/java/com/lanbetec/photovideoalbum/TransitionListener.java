/*
 * Reacts to each position update of a ViewPositionAnimator. kind chooses which of six
 * pager-animation view classes target is: kinds 2 to 7 map to PagerAnimationView,
 * PagerAnimationViewAllfile, PagerAnimationViewFavorite, PagerAnimationViewFavorite_main,
 * PagerAnimationViewPrivateImage and PagerAnimationViewPrivateVideo. Each case fades the view's
 * fullBackground to alpha progress, hides it at zero, and posts an ActivityRefreshRunnable 100 ms
 * later. When leaving and progress reaches zero, the view's adapter gets setAttached(false), the
 * host screen's bars are shown again and the view's own bars are hidden. Any other kind does
 * nothing.
 */
package com.lanbetec.photovideoalbum;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;

import com.lanbetec.photovideoalbum.Lock.PrivateLockActivity;
import com.lanbetec.photovideoalbum.activity.MainActivity;
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo;

public final class TransitionListener implements ViewPositionAnimator.PositionUpdateListener {

    // Selects the type of target that onPositionUpdate updates.
    public final int kind;
    /**
     * Cast in onPositionUpdate to the class matching kind, so a mismatched pair throws
     * ClassCastException on the first update.
     */
    public final Object target;

    /**
     * kind must be 2 to 7 for updates to have any effect.
     */
    public TransitionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onPositionUpdate(float progress, boolean leaving) {
        // Sign of progress: 1, 0 or -1.
        int sign;
        switch (kind) {
            case 2:
                PagerAnimationView navigation = (PagerAnimationView) this.target;
                // progress is only compared with zero: any positive or negative value keeps the
                // background shown, and only exactly 0.0f hides it.
                if (progress > 0.0f) {
                    sign = 1;
                } else if (progress == 0.0f) {
                    sign = 0;
                } else {
                    sign = -1;
                }
                View view2 = navigation.fullBackground;
                // Visibility 8 is View.GONE and 0 is View.VISIBLE.
                view2.setVisibility(sign == 0 ? 8 : 0);
                View view3 = navigation.fullBackground;
                // Alpha follows progress directly, so the background fades in step with the
                // animation.
                view3.setAlpha(progress);
                // new Handler() binds to the calling thread's Looper, so onPositionUpdate must run on
                // a Looper thread. A refresh is posted 100 ms after every call, not only the last.
                new Handler().postDelayed(new ActivityRefreshRunnable(navigation, 23), 100);
                // Exit cleanup runs only when the animation is leaving and has reached exactly
                // zero; an entering animation at zero does nothing more.
                if (leaving && sign == 0) {
                    // pagerData is read as a static field of PagerAnimationView, so the adapter
                    // marked detached is the one shared through that class.
                    MediaPagerAdapter pagerData = PagerAnimationView.pagerData;
                    pagerData.setAttached(false);
                    Context context = navigation.getContext();
                    SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
                    boolean full_mode = shared.getBoolean("key_full_screen", false);
                    // FolderAllImageActivity.toolbar is static and used without a null check, so
                    // it must already be set when the exit finishes.
                    View view4 = FolderAllImageActivity.toolbar;
                    view4.setVisibility(0);
                    // Once the host toolbar is visible again, the view's top bar, bottom bar and
                    // fastview are removed from layout with GONE.
                    View view5 = navigation.rl_top;
                    view5.setVisibility(8);
                    View view6 = navigation.ll_bottom;
                    view6.setVisibility(8);
                    View view7 = navigation.fastview;
                    view7.setVisibility(8);
                }
                return;
            case 3:
                // Same fade and exit sequence as kind 2, but the bars restored on exit belong to
                // MainActivity, and the adapter and bars are static fields of
                // PagerAnimationViewAllfile.
                PagerAnimationViewAllfile viewFileAll = (PagerAnimationViewAllfile) this.target;
                if (progress > 0.0f) {
                    sign = 1;
                } else if (progress == 0.0f) {
                    sign = 0;
                } else {
                    sign = -1;
                }
                View view8 = viewFileAll.fullBackground;
                view8.setVisibility(sign == 0 ? 8 : 0);
                View view9 = viewFileAll.fullBackground;
                view9.setAlpha(progress);
                // Each kind passes its own code, 23 to 28, to ActivityRefreshRunnable together
                // with its view.
                new Handler().postDelayed(new ActivityRefreshRunnable(viewFileAll, 24), 100);
                if (leaving && sign == 0) {
                    PagerAdapter mediaPagerAdapter = PagerAnimationViewAllfile.mediaPagerAdapter;
                    mediaPagerAdapter.setAttached(false);
                    Context context2 = viewFileAll.getContext();
                    SharedPreferences shared2 = PreferenceManager.getDefaultSharedPreferences(context2);
                    boolean full_mode2 = shared2.getBoolean("key_full_screen", false);
                    // MainActivity's toolbar, optionLayout, viewSeparator and adLayout are static
                    // views used without null checks; each must be set when the exit completes.
                    View view10 = MainActivity.toolbar;
                    view10.setVisibility(0);
                    View view11 = MainActivity.optionLayout;
                    view11.setVisibility(0);
                    View view12 = MainActivity.viewSeparator;
                    view12.setVisibility(0);
                    View view13 = MainActivity.adLayout;
                    view13.setVisibility(0);
                    // The all-files view's top and bottom bars are static, so hiding them affects
                    // that class as a whole rather than this instance only.
                    View view14 = PagerAnimationViewAllfile.topBar;
                    view14.setVisibility(8);
                    View view15 = PagerAnimationViewAllfile.bottomBar;
                    view15.setVisibility(8);
                    View view16 = viewFileAll.fastview;
                    view16.setVisibility(8);
                }
                return;
            case 4:
                PagerAnimationViewFavorite viewFavorite = (PagerAnimationViewFavorite) this.target;
                if (progress > 0.0f) {
                    sign = 1;
                } else if (progress == 0.0f) {
                    sign = 0;
                } else {
                    sign = -1;
                }
                View view17 = viewFavorite.fullBackground;
                // Kind 4 hides the background with 4 (View.INVISIBLE), which keeps its layout
                // space, where kinds 2, 3, 6 and 7 use GONE.
                view17.setVisibility(sign == 0 ? 4 : 0);
                View view18 = viewFavorite.fullBackground;
                view18.setAlpha(progress);
                new Handler().postDelayed(new ActivityRefreshRunnable(viewFavorite, 27), 100);
                if (leaving && sign == 0) {
                    // Reads the adapter through getPagerAdapter on this view rather than through a
                    // static field.
                    MediaPagerAdapter mediaPagerAdapter2 = viewFavorite.getPagerAdapter();
                    mediaPagerAdapter2.setAttached(false);
                    Context context3 = viewFavorite.getContext();
                    SharedPreferences shared3 = PreferenceManager.getDefaultSharedPreferences(context3);
                    boolean full_mode3 = shared3.getBoolean("key_full_screen", false);
                    // Only MainActivity's toolbar and optionLayout are restored for this kind, and
                    // the view's fastview keeps its current visibility.
                    View view19 = MainActivity.toolbar;
                    view19.setVisibility(0);
                    View view20 = MainActivity.optionLayout;
                    view20.setVisibility(0);
                    View view21 = viewFavorite.getRl_top();
                    view21.setVisibility(8);
                    View view22 = viewFavorite.getLl_bottom();
                    view22.setVisibility(8);
                }
                return;
            case 5:
                PagerAnimationViewFavorite_main favourite = (PagerAnimationViewFavorite_main) this.target;
                if (progress > 0.0f) {
                    sign = 1;
                } else if (progress == 0.0f) {
                    sign = 0;
                } else {
                    sign = -1;
                }
                View view23 = favourite.fullBackground;
                // Kind 5 also uses INVISIBLE for the hidden background.
                view23.setVisibility(sign == 0 ? 4 : 0);
                View view24 = favourite.fullBackground;
                view24.setAlpha(progress);
                new Handler().postDelayed(new ActivityRefreshRunnable(favourite, 28), 100);
                if (leaving && sign == 0) {
                    MediaPagerAdapter mediaPagerAdapter3 = favourite.getPagerAdapter();
                    mediaPagerAdapter3.setAttached(false);
                    Context context4 = favourite.getContext();
                    SharedPreferences shared4 = PreferenceManager.getDefaultSharedPreferences(context4);
                    boolean full_mode4 = shared4.getBoolean("key_full_screen", false);
                    // On exit kind 5 restores the same four MainActivity views as kind 3, then
                    // hides its static top and bottom layouts and its fastview.
                    View view25 = MainActivity.toolbar;
                    view25.setVisibility(0);
                    View view26 = MainActivity.optionLayout;
                    view26.setVisibility(0);
                    View view27 = MainActivity.viewSeparator;
                    view27.setVisibility(0);
                    View view28 = MainActivity.adLayout;
                    view28.setVisibility(0);
                    View view29 = PagerAnimationViewFavorite_main.topBarLayout;
                    view29.setVisibility(8);
                    View view30 = PagerAnimationViewFavorite_main.bottomLayout;
                    view30.setVisibility(8);
                    View view31 = favourite.fastview;
                    view31.setVisibility(8);
                }
                return;
            case 6:
                // Kinds 6 and 7 return to the private lock screen: on exit they restore
                // PrivateLockActivity.header, PrivateLockActivity.viewsep and
                // LockFragment.headerBar, all static views that must be set by then.
                PagerAnimationViewPrivateImage navigationPrivateImage = (PagerAnimationViewPrivateImage) this.target;
                if (progress > 0.0f) {
                    sign = 1;
                } else if (progress == 0.0f) {
                    sign = 0;
                } else {
                    sign = -1;
                }
                View view32 = navigationPrivateImage.fullBackground;
                view32.setVisibility(sign == 0 ? 8 : 0);
                View view33 = navigationPrivateImage.fullBackground;
                view33.setAlpha(progress);
                new Handler().postDelayed(new ActivityRefreshRunnable(navigationPrivateImage, 25), 100);
                if (leaving && sign == 0) {
                    // pagerAdapter is static on PagerAnimationViewPrivateImage, typed as
                    // PagerAdapter like kind 3's adapter.
                    PagerAdapter pagerAdapter = PagerAnimationViewPrivateImage.pagerAdapter;
                    pagerAdapter.setAttached(false);
                    Context context5 = navigationPrivateImage.getContext();
                    SharedPreferences shared5 = PreferenceManager.getDefaultSharedPreferences(context5);
                    boolean full_mode5 = shared5.getBoolean("key_full_screen", false);
                    // Header views are shown before the viewer's bars are hidden, in the same
                    // order as the other kinds.
                    View view34 = PrivateLockActivity.header;
                    view34.setVisibility(0);
                    View view35 = PrivateLockActivity.viewsep;
                    view35.setVisibility(0);
                    View view36 = LockFragment.headerBar;
                    view36.setVisibility(0);
                    View view37 = PagerAnimationViewPrivateImage.topBarLayout;
                    view37.setVisibility(8);
                    View view38 = PagerAnimationViewPrivateImage.bottomBarLayout;
                    view38.setVisibility(8);
                    View view39 = navigationPrivateImage.fastview;
                    view39.setVisibility(8);
                }
                return;
            case 7:
                PagerAnimationViewPrivateVideo navigationPrivateVideo = (PagerAnimationViewPrivateVideo) this.target;
                if (progress > 0.0f) {
                    sign = 1;
                } else if (progress == 0.0f) {
                    sign = 0;
                } else {
                    sign = -1;
                }
                View view40 = navigationPrivateVideo.fullBackground;
                view40.setVisibility(sign == 0 ? 8 : 0);
                View view41 = navigationPrivateVideo.fullBackground;
                view41.setAlpha(progress);
                // The video view is the target passed to ActivityRefreshRunnable for this kind.
                new Handler().postDelayed(new ActivityRefreshRunnable(navigationPrivateVideo, 26), 100);
                if (leaving && sign == 0) {
                    // Kind 7 reads the static pagerData of PagerAnimationViewPrivateVideo, typed
                    // as PagerAdapter here while kind 2's pagerData is a MediaPagerAdapter.
                    PagerAdapter pagerAdapter2 = PagerAnimationViewPrivateVideo.pagerData;
                    pagerAdapter2.setAttached(false);
                    Context context6 = navigationPrivateVideo.getContext();
                    SharedPreferences shared6 = PreferenceManager.getDefaultSharedPreferences(context6);
                    boolean full_mode6 = shared6.getBoolean("key_full_screen", false);
                    View view42 = PrivateLockActivity.header;
                    view42.setVisibility(0);
                    View view43 = PrivateLockActivity.viewsep;
                    view43.setVisibility(0);
                    View view44 = LockFragment.headerBar;
                    view44.setVisibility(0);
                    // Hides the video view's static top and bottom bars and its fastview, ending
                    // the exit sequence for this kind.
                    View view45 = PagerAnimationViewPrivateVideo.topBar;
                    view45.setVisibility(8);
                    View view46 = PagerAnimationViewPrivateVideo.bottomBar;
                    view46.setVisibility(8);
                    View view47 = navigationPrivateVideo.fastview;
                    view47.setVisibility(8);
                }
                return;
        }
    }
}
