/*
 * Passes the row view to BaseViewHolder and adds three nullable view slots, each null until the
 * adapter assigns it.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * A row of AlbumAdapter2 in album mode; its views are set by the adapter after inflating.
 */
class AlbumViewHolder2(view: View) : BaseViewHolder(view) {
    var albumCount: TextView? = null
    var albumImage: ImageView? = null
    var albumName: TextView? = null
}
