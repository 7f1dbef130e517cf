package com.lanbetec.photovideoalbum

import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile

/**
 * A Runnable chosen by kind. The copy loops post one per chunk written (kinds 0-19, 21-24, 26-29),
 * and those leave the screen as it is.
 */
class ProgressRunnable(val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The folder screen's slideshow tick: the next page, back to the first after the last.
            20 -> {
                val pager = PagerAnimationView.viewPager!!
                pager.setCurrentItem(if (pager.currentItem + 1 < pager.adapter!!.count) pager.currentItem + 1 else 0, true)
            }
            // The photos-tab viewer's slideshow tick (PagerClickListener 5), the same step.
            25 -> {
                val pager = PagerAnimationViewAllfile.pager!!
                pager.setCurrentItem(if (pager.currentItem + 1 < pager.adapter!!.count) pager.currentItem + 1 else 0, true)
            }
            // The favourites viewer's slideshow tick (AlbumNavigationClick 0), the same step.
            30 -> {
                val pager = FavoriteMediaActivity.favoritePager!!.pager!!
                pager.setCurrentItem(if (pager.currentItem + 1 < pager.adapter!!.count) pager.currentItem + 1 else 0, true)
            }
            // The favourites tab's slideshow tick (PagerClickListener 0), the same step.
            31 -> {
                val pager = FavoriteFragment.pagerView!!.pager!!
                pager.setCurrentItem(if (pager.currentItem + 1 < pager.adapter!!.count) pager.currentItem + 1 else 0, true)
            }
            else -> {
            }
        }
    }
}
