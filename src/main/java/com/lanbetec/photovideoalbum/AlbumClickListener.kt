package com.lanbetec.photovideoalbum

import android.view.View

/**
 * A tap on an album row. kind 5: a row of AlbumAdapter2 in album mode, reported to the screen
 * that hosts the list.
 */
class AlbumClickListener(val position: Int, val kind: Int, val adapter: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // kind 6: a tap on a page of the full-screen preview shows or hides its bars.
            6 -> (adapter as ImagePagerAdapter).viewCache.onItemTap(null, null)
            5 -> {
                val albums = adapter as AlbumAdapter2
                (albums.source as OnAlbumSelectedListener).onAlbumSelected(position, albums.items as ArrayList<*>)
            }
        }
    }
}
