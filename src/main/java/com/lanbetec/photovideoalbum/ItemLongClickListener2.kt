/*
 * Long-press listener shared by three grids; it always returns true.
 */
package com.lanbetec.photovideoalbum

import android.view.View

/**
 * A long press on a grid tile, passed to the adapter's item listener; it is consumed. Kind 0 is the
 * photos grid (FileListHolder), kind 1 the private image grid (PrivateImageAdapter), kind 2 the video
 * grids (AlbumAdapter2, to its extra).
 */
class ItemLongClickListener2(val adapter: Any, val position: Int, val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        // Kind 1 is checked first, then the video grid by its type, and anything else is cast to
        // FileListHolder, so a mismatched adapter throws ClassCastException. For example, kind 2
        // with an AlbumAdapter2 reaches extra.onItemLongClick.
        if (kind == 1) {
            val grid = adapter as PrivateImageAdapter
            grid.itemCallback.onItemLongClick(grid.imageItemList as ArrayList<Any?>, position, view)
            return true
        }
        if (adapter is AlbumAdapter2) {
            adapter.extra!!.onItemLongClick(adapter.items as ArrayList<Any?>, position, view)
            return true
        }
        (adapter as FileListHolder).itemClickListener?.onItemLongClick(position)
        return true
    }
}
