package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.AdapterView

import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile

import java.io.File
import java.util.ArrayList

/**
 * Opens the file dialog for the tapped album entry.
 */
class AlbumItemClickListener7(
    val dataList: ArrayList<*>,
    val pagerAnimation: PagerAnimationViewAllfile,
    val shoulndRun: Boolean,
    val type: Int
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Type 0 also sets AllFilesFragment.refreshPending; otherwise both branches do the same.
        when (type) {
            0 -> {
                AllFilesFragment.refreshPending = true
                // Taps on an empty list are ignored. Otherwise position must be in range and the
                // item an AlbumInfo with non-null bucketId and bucketName, or this throws.
                if (dataList.isNotEmpty()) {
                    val strB = (dataList[position] as AlbumInfo).folderPath
                    val file = File(strB)
                    val str2 = (dataList[position] as AlbumInfo).bucketId!!
                    val string = (dataList[position] as AlbumInfo).bucketName!!
                    pagerAnimation.showInsideFileDialog(
                        file, shoulndRun, str2, string
                    )
                }
            }
            else -> {
                if (dataList.isNotEmpty()) {
                    val strB = (dataList[position] as AlbumInfo).folderPath
                    val file = File(strB)
                    val str2 = (dataList[position] as AlbumInfo).bucketId!!
                    val string = (dataList[position] as AlbumInfo).bucketName!!
                    pagerAnimation.showInsideFileDialog(
                        file, shoulndRun, str2, string
                    )
                }
            }

        }
    }
}
