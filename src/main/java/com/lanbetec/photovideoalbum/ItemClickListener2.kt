/*
 * Click listener for a photo tile; if no item listener is set, the tap is ignored.
 */
package com.lanbetec.photovideoalbum

import android.view.View

/**
 * A tap on a tile of the photos grid, passed to the adapter's item listener.
 */
class ItemClickListener2(val adapter: FileListHolder, val position: Int, val item: PhotoMedia) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.itemClickListener?.onItemClick(position)
    }
}
