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
    val dataList: ArrayList<Any>,
    val pagerAnimation: PagerAnimationViewAllfile,
    val shoulndRun: Boolean,
    val type: Int
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Type 0 also sets AllFilesFragment.itemClicked; otherwise both branches do the same.
        when (type) {
            0 -> {
                AllFilesFragment.itemClicked = true
                // Taps on an empty list are ignored. Otherwise position must be in range and the
                // item a DialogAlbumModel with non-null name and details, or this throws.
                if (dataList.isNotEmpty()) {
                    val strB = (dataList[position] as DialogAlbumModel).path
                    val file = File(strB)
                    val str2 = (dataList[position] as DialogAlbumModel).name!!
                    val string = (dataList[position] as DialogAlbumModel).details!!
                    PagerAnimationViewAllfile.showInsideFileDialog(
                        pagerAnimation,
                        file, shoulndRun, str2, string
                    )
                }
            }
            else -> {
                if (dataList.isNotEmpty()) {
                    val strB = (dataList[position] as DialogAlbumModel).path
                    val file = File(strB)
                    val str2 = (dataList[position] as DialogAlbumModel).name!!
                    val string = (dataList[position] as DialogAlbumModel).details!!
                    PagerAnimationViewAllfile.showInsideFileDialog(
                        pagerAnimation,
                        file, shoulndRun, str2, string
                    )
                }
            }

        }
    }
}
