/*
 * Opens an album when a row of an adapter-backed list is tapped. The tapped position indexes
 * itemList, and that entry is cast to AlbumInfo. Its folder path, bucket id and bucket name go
 * with privatemode to the image dialog shown on itemView.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.AdapterView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage
import java.util.ArrayList

class AlbumItemClickListener5(
    @JvmField val itemList: ArrayList<Any>,
    @JvmField val itemView: PagerAnimationViewPrivateImage,
    @JvmField val privatemode: Boolean,
    @JvmField val mode: Int
) : AdapterView.OnItemClickListener {
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long
    ) {
        // Both branches show the same dialog. Mode 0 also sets AllFilesFragment.refreshPending
        // first, and sets it even when the list is empty.
        when (mode) {
            0 -> {
                AllFilesFragment.refreshPending = true
                // An empty list skips the dialog. A non-empty list still needs position to be in
                // range and bucketId and bucketName to be non-null, or the index, cast or !!
                // throws.
                if (!itemList.isEmpty()) {
                    PagerAnimationViewPrivateImage.showAlbumImageDialog(
                        itemView,
                        java.io.File((itemList[position] as AlbumInfo).folderPath),
                        privatemode,
                        (itemList[position] as AlbumInfo).bucketId!!,
                        (itemList[position] as AlbumInfo).bucketName!!
                    )
                }
            }

            else -> if (!itemList.isEmpty()) PagerAnimationViewPrivateImage.showAlbumImageDialog(
                itemView,
                java.io.File((itemList[position] as AlbumInfo).folderPath),
                privatemode,
                (itemList[position] as AlbumInfo).bucketId!!,
                (itemList[position] as AlbumInfo).bucketName!!
            )
        }
    }
}
