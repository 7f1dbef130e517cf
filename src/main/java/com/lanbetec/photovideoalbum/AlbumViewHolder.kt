/*
 * Three nullable view slots, each null until the adapter assigns it.
 */
package com.lanbetec.photovideoalbum

import android.widget.ImageView
import android.widget.TextView

/**
 * The views of one AlbumAdapter row, kept in the row's tag.
 */
class AlbumViewHolder {
    var nameView: TextView? = null
    var imageView: ImageView? = null
    var sizeView: TextView? = null
}
