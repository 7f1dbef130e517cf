/*
 * The gestures library's transition asks this tracker for the view it should animate from or to at
 * a position. Each kind reads a different static adapter belonging to its viewer. The answer
 * therefore depends on whichever viewer last set that static, and the kind fixed at construction
 * decides which one is read.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo

/**
 * The pager side of a viewer's open/close transition: the image of the page at a position, or
 * null while that page is not built. kind names the viewer: 0 folder screen, 1 photos tab, 2
 * private images, 3 private videos, 4 favourites tab, 5 favourites screen.
 */
class PagerViewTracker(val kind: Int) : SimpleTracker() {
    override fun getViewAt(position: Int): View? {
        val holder = when (kind) {
            // Every lookup is null-safe, so an adapter that is not yet created gives null instead
            // of a crash.
            1 -> PagerAnimationViewAllfile.mediaPagerAdapter?.getViewHolder(position)
            2 -> PagerAnimationViewPrivateImage.pagerAdapter?.getViewHolder(position)
            3 -> PagerAnimationViewPrivateVideo.pagerData?.getViewHolder(position)
            4 -> FavoriteFragment.pagerView?.pagerAdapter?.getViewHolder(position)
            5 -> FavoriteMediaActivity.favoritePager?.pagerAdapter?.getViewHolder(position)
            else -> PagerAnimationView.pagerData?.getViewHolder(position)
        }
        // Only image and video holders have a view to animate; any other holder, or no holder,
        // yields null.
        return when (holder) {
            is ImageViewHolder -> holder.imageView
            is AudioPlayerHolder -> holder.photoView
            else -> null
        }
    }
}
