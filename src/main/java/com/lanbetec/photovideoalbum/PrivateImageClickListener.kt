/*
 * Forwards every tap unchanged; the callback receives the tapped view itself, and kind is not
 * passed on.
 */
package com.lanbetec.photovideoalbum

import android.view.View

/**
 * A tap on a row of galprivate_delete_item (0 options area, 1 image, 2 more button), passed to the
 * adapter's item callback with the row's list and position: PrivateImageAdapter's itemCallback or
 * AlbumAdapter2's extra.
 */
class PrivateImageClickListener(val adapter: Any, val position: Int, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // AlbumAdapter2 is checked first; an adapter of any other type that is not a
        // PrivateImageAdapter makes the cast below throw.
        if (adapter is AlbumAdapter2) {
            adapter.extra!!.onItemClick(adapter.items as ArrayList<Any?>, position, view)
            return
        }
        (adapter as PrivateImageAdapter).itemCallback.onItemClick(adapter.imageItemList as ArrayList<Any?>, position, view)
    }
}
