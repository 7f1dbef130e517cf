/*
 * Forwards a tap on an album row to ImagePreviewActivity.handleAlbumSelected with the row's folder
 * as a File plus its bucket id and name; mode 0 first sets the shared PreviewState.albumPicked,
 * other modes skip that.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.AdapterView
import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity
import java.io.File
import java.util.ArrayList

/**
 * Every entry in items must be an AlbumInfo, since rows are cast unchecked.
 */
class AlbumItemClickListener2(
    val items: ArrayList<*>,
    val activity: ImagePreviewActivity,
    val flag: Boolean,
    val mode: Int
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        when (mode) {
            0 -> {
                // Mode 0 also records that an album was picked before handing the file over
                PreviewState.albumPicked = true
                // An empty list turns the tap into a no-op.
                if (!items.isEmpty()) {
                    val file = File((items[position] as AlbumInfo).folderPath)
                    // A null bucketId or bucketName throws here before the handler runs.
                    val name = (items[position] as AlbumInfo).bucketId!!
                    val folder = (items[position] as AlbumInfo).bucketName!!
                    ImagePreviewActivity.handleAlbumSelected(activity, file, flag, name, folder)
                }
            }
            else -> {
                if (!items.isEmpty()) {
                    val file = File((items[position] as AlbumInfo).folderPath)
                    val name = (items[position] as AlbumInfo).bucketId!!
                    val folder = (items[position] as AlbumInfo).bucketName!!
                    ImagePreviewActivity.handleAlbumSelected(activity, file, flag, name, folder)
                }
            }
        }
    }
}
