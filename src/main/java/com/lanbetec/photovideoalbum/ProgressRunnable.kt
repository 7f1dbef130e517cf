/*
 * One class stands in for many runnables, and run switches on the kind fixed at construction. Only
 * the slideshow kinds act. Each reads its viewer's static pager, so that pager and its adapter
 * must exist when the tick fires, or the !! throws.
 */
package com.lanbetec.photovideoalbum

import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage

/**
 * A Runnable chosen by kind. The copy loops post one per chunk written (kinds 0-19, 21-24, 26-29),
 * and those leave the screen as it is.
 */
class ProgressRunnable(val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // A viewer's slideshow tick: the next page, back to the first after the last. The kind
            // picks the viewer: 20 the folder screen, 25 the photos tab (PagerClickListener 5), 30
            // the favourites screen (AlbumNavigationClick 0), 31 the favourites tab
            // (PagerClickListener 0), 32 the vault's image viewer (PagerAnimationClickHandler 5).
            20, 25, 30, 31, 32 -> {
                // Only kind 31 reaches the else here, since the outer branch admits just these
                // five kinds.
                val pager = when (kind) {
                    20 -> PagerAnimationView.viewPager!!
                    25 -> PagerAnimationViewAllfile.pager!!
                    30 -> FavoriteMediaActivity.favoritePager!!.pager!!
                    32 -> PagerAnimationViewPrivateImage.mediaPager!!
                    else -> FavoriteFragment.pagerView!!.pager!!
                }
                // With 5 pages, page 3 goes to 4 and page 4 wraps to 0; the move is
                // smooth-scrolled.
                pager.setCurrentItem(if (pager.currentItem + 1 < pager.adapter!!.count) pager.currentItem + 1 else 0, true)
            }
            else -> {
            }
        }
    }
}
