/*
 * The system calls this listener on every change in bar visibility, and it acts only when the
 * full-screen flag is cleared. An animator with a requested id is the sign that its viewer is
 * open, so a bar change while a viewer is closed does nothing. Kinds 1, 3, 4 and 5 read their
 * viewer's static animator; kind 0 and any other kind read the instance's own animator.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo

/**
 * When the system bars come back (a swipe from the screen edge) while a viewer is open, the
 * viewer's controls are shown with them. kind names the viewer: 0 folder screen, 1 photos tab, 3
 * favourites tab, 4 private images, 5 private videos.
 */
class SystemUiListener(val pagerView: Any, val kind: Int) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        // A visibility value with FULLSCREEN set means the bars are still hidden, so the listener
        // returns early.
        if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0) return
        when (kind) {
            // pagerView must be the viewer type its kind names, or the cast throws.
            1 -> if (PagerAnimationViewAllfile.listAnimator?.requestedId != null) (pagerView as PagerAnimationViewAllfile).showControls()
            3 -> if (PagerAnimationViewFavorite_main.listAnimator?.requestedId != null) (pagerView as PagerAnimationViewFavorite_main).showControls()
            4 -> if (PagerAnimationViewPrivateImage.listAnimator?.requestedId != null) (pagerView as PagerAnimationViewPrivateImage).showControls()
            5 -> if (PagerAnimationViewPrivateVideo.listAnimator?.requestedId != null) (pagerView as PagerAnimationViewPrivateVideo).showControls()
            else -> if ((pagerView as PagerAnimationView).listAnimator?.requestedId != null) pagerView.showControls()
        }
    }
}
