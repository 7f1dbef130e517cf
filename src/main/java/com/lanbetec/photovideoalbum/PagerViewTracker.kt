package com.lanbetec.photovideoalbum

import android.view.View
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView

/**
 * The pager side of the folder screen's open/close transition: the image of the page at a
 * position, or null while that page is not built.
 */
class PagerViewTracker(val kind: Int) : SimpleTracker() {
    override fun getViewAt(position: Int): View? {
        val holder = PagerAnimationView.pagerData?.getViewHolder(position) as ImageViewHolder?
        return holder?.imageView
    }
}
