/*
 * Only holds views. The fields are lateinit, so the binding adapter must assign each one after
 * inflating; reading an unassigned field throws UninitializedPropertyAccessException.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

/**
 * One row of galprivate_delete_item: the private image grid (PrivateImageAdapter) and the photo
 * mode of AlbumAdapter2 (private and trash video grids) bind its views.
 */
class PrivateImageViewHolder(itemView: View) : BaseViewHolder(itemView) {
    lateinit var photoImage: ImageView
    lateinit var albumLayout: RelativeLayout
    lateinit var alphaOverlay: RelativeLayout
    /**
     * Typed as a plain View, so any kind of layout can fill it.
     */
    lateinit var optionsLayout: View
    lateinit var moreButton: ImageView
    lateinit var sizeLayout: LinearLayout
    lateinit var playLayout: RelativeLayout
}
