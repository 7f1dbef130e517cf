package com.lanbetec.photovideoalbum

import android.view.View

/**
 * A long press on a tile of the photos grid, passed to the adapter's item listener; it is consumed.
 */
class ItemLongClickListener2(val adapter: FileListHolder, val position: Int, val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        adapter.itemClickListener?.onItemLongClick(position)
        return true
    }
}
