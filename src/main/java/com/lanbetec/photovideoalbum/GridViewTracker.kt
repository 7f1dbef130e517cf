/*
 * Transition tracker that links a viewer's pager positions to grid cells. It maps a position,
 * finds the holder laid out there and picks the thumbnail view by holder type.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker

/**
 * The grid side of a viewer's open/close transition: the thumbnail shown at a position, or null
 * while that cell is scrolled out of view. kind names the viewer (0 folder screen, 1 photos tab,
 * 3 favourites tab, 4 favourites screen or private images, 5 private videos); the row's holder
 * type tells where its thumbnail is.
 */
class GridViewTracker(val recyclerView: RecyclerView, val pagerView: Any, val kind: Int) : SimpleTracker() {
    // Kind 1: the photos tab's grid has date-header rows its pager doesn't, so the pager index is
    // turned into the grid row of the same item (the reverse of ResultListener.onItemClick).
    override fun getPositionById(id: Int): Int =
        if (kind == 1) ServiceLocator.adapter().items.indexOf(ExecutorHolder.pagerItems[id]) else id

    /**
     * findViewHolderForLayoutPosition gives null for an unbound row, and indexOf gives -1 for an
     * item missing from the grid. Both cases yield no view, so the transition has no thumbnail to
     * use.
     */
    override fun getViewAt(position: Int): View? {
        val holder = recyclerView.findViewHolderForLayoutPosition(getPositionById(position))
        return when (holder) {
            is AlbumItemViewHolder -> holder.albumImage
            is PrivateImageViewHolder -> holder.photoImage
            is MediaViewHolder -> (holder.binding as? ItemAllFilesBinding)?.imageView
            else -> null
        }
    }
}
