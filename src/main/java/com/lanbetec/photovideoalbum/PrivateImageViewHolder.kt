package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

/**
 * One row of the private image grid (galprivate_delete_item); PrivateImageAdapter binds the views.
 */
class PrivateImageViewHolder(itemView: View) : BaseViewHolder(itemView) {
    lateinit var photoImage: ImageView
    lateinit var albumLayout: RelativeLayout
    lateinit var alphaOverlay: RelativeLayout
    lateinit var optionsLayout: View
    lateinit var moreButton: ImageView
}
