/*
 * run switches on kind, and only branch 13 touches a view.
 */
package com.lanbetec.photovideoalbum

import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo

/**
 * Posted by kind. The copy loops post one per chunk written, and those leave the screen as it is;
 * kind 13 is the private video viewer's slideshow tick: the next page, back to the first after
 * the last.
 */
class CopyProgressRunnable(val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            13 -> {
                val pager = PagerAnimationViewPrivateVideo.pager!!
                // Example: with 5 pages, page 3 goes to 4 and page 4 wraps to 0; an empty adapter
                // stays at 0. Both pager and its adapter must be set.
                pager.setCurrentItem(if (pager.currentItem + 1 < pager.adapter!!.count) pager.currentItem + 1 else 0, true)
            }
            else -> {
            }
        }
    }
}
