/*
 * Handles a row or page tap according to kind and casts the untyped adapter to what that kind
 * expects. Kinds other than 0, 4, 5 and 6 do nothing.
 */
package com.lanbetec.photovideoalbum

import android.view.View

/**
 * A tap on an album row. kind 5: a row of AlbumAdapter2 in album mode, reported to the screen
 * that hosts the list.
 */
class AlbumClickListener(val position: Int, val kind: Int, val adapter: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // kind 0: a row of the albums tab opens that album.
            0 -> (adapter as FolderListAdapter).actionDispatcher.onAlbumSelected(position, adapter.filteredList!!)
            // kind 4: the play button of a video page in the photos tab's viewer.
            4 -> {
                // The holder at this position must be an AudioPlayerHolder, or the cast throws.
                // The play button is hidden before playback starts.
                val holder = (adapter as PagerAdapter).getViewHolder(position) as AudioPlayerHolder
                holder.playButton.visibility = View.GONE
                holder.videoView.start()
            }
            // kind 6: a tap on a page of the full-screen preview shows or hides its bars.
            6 -> (adapter as ImagePagerAdapter).viewCache.onItemTap(null, null)
            5 -> {
                // The adapter's source receives the callback, and the adapter's items are cast to
                // ArrayList.
                val albums = adapter as AlbumAdapter2
                (albums.source as OnAlbumSelectedListener).onAlbumSelected(position, albums.items as ArrayList<*>)
            }
        }
    }
}
