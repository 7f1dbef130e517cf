/*
 * Holder of one duplicate-file cell. Its view fields are lateinit, so reading one before the
 * adapter assigns it throws UninitializedPropertyAccessException.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.ImageView

/**
 * One file cell of a duplicate group (duplicate_scan_item); FileListAdapter sets the views after
 * inflating. The checked and unchecked marks and the border show the tick state.
 */
class FileViewHolder(itemView: View) : BaseViewHolder(itemView) {
    lateinit var albumItem: View
    lateinit var playIcon: View
    lateinit var imageView: ImageView
    lateinit var checkedIcon: View
    lateinit var uncheckedIcon: View
    lateinit var borderView: View
    lateinit var checkLayout: View
}
