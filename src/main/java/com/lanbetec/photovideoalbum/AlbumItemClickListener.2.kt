package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.AdapterView

import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo

import java.io.File

class  AlbumItemClickListener(
    val list: ArrayList<Any?>,
    val function: PagerAnimationViewPrivateVideo,
    val allLabelsAvailable: Boolean,
    val modeValue: Int,
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Only mode 0 sets callApi; the if governs just the next line.
        if(modeValue == 0)
        AllFilesFragment.callApi = true
        // Every element at position must be a DialogAlbumModel with non-null name and title.
        // Otherwise the cast or !! throws.
        if (list.isNotEmpty()) {
            PagerAnimationViewPrivateVideo.showFolderImageDialog(function,
                File((list[position] as DialogAlbumModel).path),
                allLabelsAvailable,
                (list[position] as DialogAlbumModel).name!!,
                (list[position] as DialogAlbumModel).title!!
            )
        }
    }
}
