/*
 * Holds the selector image, album image and play icon of one album grid cell, and attaches click
 * and long-click listeners to its square container. Each listener is built from the owning
 * FolderSelector and this holder.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.ImageView

import com.lanbetec.photovideoalbum.folder.SquareLayout

class AlbumItemViewHolder(@JvmField val owner: FolderSelector, itemView: View) :
    BaseViewHolder(itemView) {
    @JvmField
  val selectorImage: ImageView = itemView.findViewById<View?>(R.id.image_selector) as ImageView

    @JvmField
  val albumImage: ImageView = itemView.findViewById<View?>(R.id.image_view_album_image) as ImageView


    @JvmField
  val playIcon: ImageView = itemView.findViewById<View?>(R.id.rel_play) as ImageView


    init {
        val container = itemView.findViewById<View?>(R.id.fl_album_item) as SquareLayout
        container.setOnClickListener(ConfirmClickListener2(3, owner, this))
        container.setOnLongClickListener(ItemLongClickListener(owner, this, 0))
    }
}
