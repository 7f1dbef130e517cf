/*
 * Advances media pagers in a slideshow on a one-second tick, and in one case starts a reload of
 * all media data from a fragment's activity. Each slideshow branch treats the target's
 * slideshowTime as a countdown. When it reaches 0, the pager moves one page forward, wrapping at
 * the end, and the countdown restarts from timeOut. Every tick then decrements the counter and
 * re-posts the target's slideshowRunnable on slideShowHandler after 1000 ms. Most branches read
 * the pager and adapter from class-level fields, which must be set before the first tick.
 */
package com.lanbetec.photovideoalbum

import android.os.Trace
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.InputMethodManager
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import java.nio.MappedByteBuffer
import java.util.LinkedHashSet

/**
 * One Runnable serves many targets: kind picks the branch, and target is cast to the type that
 * branch needs. A target of the wrong type for its kind throws ClassCastException when run, not
 * when built. Any kind not listed does nothing.
 */
class SlideshowRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    /**
     * Runs on the thread of the handler it was posted to, and the pager calls below must run on
     * the UI thread, as Android views require.
     */
    override fun run() {
        when (kind) {
            // Kind 0 posts nothing back, so it runs once for each time it is posted.
            0 -> {
                val allList = AllFilesFragment.recyclerView
                val albumFiles = target as AllFilesFragment
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so this must run while the fragment is still added.
                val activity = albumFiles.requireActivity()
                ServiceLocator.loadAllMediaData(activity)
            }

            13 -> {
                val imageView = PagerAnimationView.favOffIcon
                val target = target as PagerAnimationView
                // Timing with timeOut = 3: a tick at 0 advances the page and resets the counter to
                // 3, then decrements it to 2. The next ticks take it to 1 and then 0, and the
                // fourth tick advances again, so the page turns every timeOut seconds. A timeOut
                // of 0 or less leaves the counter below 0 after the first turn, so it never
                // reaches 0 again and the pager stays put while ticks go on.
                if (target.slideshowTime == 0) {
                    target.slideshowTime = target.timeOut
                    // The pager and adapter come from class-level fields of PagerAnimationView,
                    // not from target. Each !! throws NullPointerException if that field, or the
                    // adapter's items, is null.
                    val isLastPage = (PagerAnimationView
                        .viewPager!!
                        .currentItem ==
                            PagerAnimationView
                                .pagerData!!
                                .items!!.size - 1)
                    // Example with 5 items: on index 4 the pager jumps back to 0, and on index 2
                    // it moves to 3. The true argument asks for a smooth scroll.
                    if (isLastPage)
                        PagerAnimationView
                            .viewPager!!
                            .setCurrentItem(0, true)
                    else
                        PagerAnimationView
                            .viewPager!!
                            .setCurrentItem(
                                PagerAnimationView
                                    .viewPager!!
                                    .currentItem + 1, true
                            )
                } else {
                    // Runs on every tick that does not turn the page. It cancels any
                    // slideshowRunnable pending on handlernew and clears the field, so after the
                    // first such tick this step does nothing until handlernew is set again.
                    val handler = target.handlernew
                    if (handler != null) {
                        handler.removeCallbacks(
                            target.slideshowRunnable
                        )
                        target.handlernew = null
                    }
                }
                // The decrement and re-post happen on every tick in both branches, so ticking goes
                // on until the posted runnable is removed from slideShowHandler.
                target.slideshowTime--
                target.slideShowHandler.postDelayed(
                    target.slideshowRunnable, 1000
                )
            }

            14 -> {
                val imageView = PagerAnimationViewAllfile.favOffIcon
                val target = target as PagerAnimationViewAllfile
                if (target.slideshowTime == 0) {
                    target.slideshowTime = target.timeOut
                    // Same countdown as kind 13, but the page count comes from the class-level
                    // mediaPagerAdapter and the page moves on the class-level pager.
                    val isLastPage = (PagerAnimationViewAllfile
                        .pager!!
                        .currentItem ==
                            PagerAnimationViewAllfile
                                .mediaPagerAdapter!!
                                .items!!.size - 1)
                    if (isLastPage)
                        PagerAnimationViewAllfile
                            .pager!!
                            .setCurrentItem(0, true)
                    else
                        PagerAnimationViewAllfile
                            .pager!!
                            .setCurrentItem(
                                PagerAnimationViewAllfile
                                    .pager!!
                                    .currentItem + 1, true
                            )
                } else {
                    val handler = target.handlernew
                    if (handler != null) {
                        handler.removeCallbacks(
                            target.slideshowRunnable
                        )
                        target.handlernew = null
                    }
                }
                target.slideshowTime--
                target.slideShowHandler.postDelayed(
                    target.slideshowRunnable, 1000
                )
            }

            15 -> {
                val dialog = PagerAnimationViewFavorite.sCurrentDialog
                val target = target as PagerAnimationViewFavorite
                // Unlike kinds 13, 14, 17 and 18, this branch takes pager and pagerAdapter from
                // the target instance. It has no else step, so handlernew is never touched here.
                if (target.slideshowTime == 0) {
                    target.slideshowTime = target.timeOut
                    val isLastPage = (target
                        .pager!!
                        .currentItem ==
                            target
                                .pagerAdapter!!
                                .items!!.size - 1)
                    if (isLastPage)
                        target
                            .pager!!
                            .setCurrentItem(1, true)
                    else
                        target
                            .pager!!
                            .setCurrentItem(
                                target
                                    .pager!!
                                    .currentItem + 1, true
                            )
                }
                target.slideshowTime--
                target.slideShowHandler.postDelayed(
                    target.slideshowRunnable, 1000
                )
            }

            16 -> {
                val folderDialog =
                    PagerAnimationViewFavorite_main.folderDialog
                val target =
                    target as PagerAnimationViewFavorite_main
                // Mirrors kind 15 for PagerAnimationViewFavorite_main, with the pager and adapter
                // held by the instance and no handling of handlernew.
                if (target.slideshowTime == 0) {
                    target.slideshowTime = target.timeOut
                    val isLastPage = (target
                        .pager!!
                        .currentItem ==
                            target
                                .pagerAdapter!!
                                .items!!.size - 1)
                    if (isLastPage)
                        target
                            .pager!!
                            .setCurrentItem(1, true)
                    else
                        target
                            .pager!!
                            .setCurrentItem(
                                target
                                    .pager!!
                                    .currentItem + 1, true
                            )
                }
                target.slideshowTime--
                target.slideShowHandler.postDelayed(
                    target.slideshowRunnable, 1000
                )
            }

            17 -> {
                val imageView: View?
                imageView =
                    PagerAnimationViewPrivateImage.favOffIcon
                val target =
                    target as PagerAnimationViewPrivateImage
                if (target.slideshowTime == 0) {
                    target.slideshowTime = target.timeOut
                    // The page decision uses the class-level mediaPager and pagerAdapter of
                    // PagerAnimationViewPrivateImage, while the counter, handlers and runnable
                    // still come from target.
                    val isLastPage = (PagerAnimationViewPrivateImage
                        .mediaPager!!
                        .currentItem ==
                            PagerAnimationViewPrivateImage
                                .pagerAdapter!!
                                .items!!.size - 1)
                    if (isLastPage)
                        PagerAnimationViewPrivateImage
                            .mediaPager!!
                            .setCurrentItem(0, true)
                    else
                        PagerAnimationViewPrivateImage
                            .mediaPager!!
                            .setCurrentItem(
                                PagerAnimationViewPrivateImage
                                    .mediaPager!!
                                    .currentItem + 1, true
                            )
                } else {
                    val handler = target.handlernew
                    if (handler != null) {
                        handler.removeCallbacks(
                            target.slideshowRunnable
                        )
                        target.handlernew = null
                    }
                }
                target.slideshowTime--
                target.slideShowHandler.postDelayed(
                    target.slideshowRunnable, 1000
                )
            }

            18 -> {
                val imageView: View?
                imageView =
                    PagerAnimationViewPrivateVideo.favOffIcon
                val target =
                    target as PagerAnimationViewPrivateVideo
                if (target.slideshowTime == 0) {
                    target.slideshowTime = target.timeOut
                    // The class-level pager and pagerData of PagerAnimationViewPrivateVideo decide
                    // the page, so a null in either throws before the counter changes.
                    val isLastPage = (PagerAnimationViewPrivateVideo
                        .pager!!
                        .currentItem ==
                            PagerAnimationViewPrivateVideo
                                .pagerData!!
                                .items!!.size - 1)
                    if (isLastPage)
                        PagerAnimationViewPrivateVideo
                            .pager!!
                            .setCurrentItem(0, true)
                    else
                        PagerAnimationViewPrivateVideo
                            .pager!!
                            .setCurrentItem(
                                PagerAnimationViewPrivateVideo
                                    .pager!!
                                    .currentItem + 1, true
                            )
                } else {
                    val handler = target.handlernew
                    if (handler != null) {
                        handler.removeCallbacks(
                            target.slideshowRunnable
                        )
                        target.handlernew = null
                    }
                }
                // The one-second tick is fixed here for every slideshow branch, and timeOut only
                // sets how many ticks pass between page turns.
                target.slideshowTime--
                target.slideShowHandler.postDelayed(
                    target.slideshowRunnable, 1000
                )
            }
        }
    }
}
