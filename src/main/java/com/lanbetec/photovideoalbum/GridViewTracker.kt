package com.lanbetec.photovideoalbum

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView

/**
 * The grid side of the folder screen's open/close transition: the thumbnail shown at a position,
 * or null while that cell is scrolled out of view.
 */
class GridViewTracker(val recyclerView: RecyclerView, val pagerView: PagerAnimationView, val kind: Int) : SimpleTracker() {
    override fun getViewAt(position: Int): View? {
        val holder = recyclerView.findViewHolderForLayoutPosition(position)
        return if (holder is AlbumItemViewHolder) holder.albumImage else null
    }
}
