package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.AdapterView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import java.io.File

class AlbumItemClickListener(
    private val selectedImages: ArrayList<Any?>,
    private val activity: PagerAnimationViewFavorite_main,
    private val isColumnChecked: Boolean,
    private val from: Int
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        when (from) {
            0 -> {
                // Only this branch sets the flag; otherwise both branches open the same dialog.
                AllFilesFragment.initIniti = true
                // An empty list skips the dialog, but a position past the end still throws.
                if (selectedImages.isEmpty()) {
                    return
                }
                // Each entry must be an AlbumInfo with non-null name and id, or the cast or !!
                // throws.
                PagerAnimationViewFavorite_main.showFolderImageDialog(
                    activity = activity,
                    file = File((selectedImages[position] as AlbumInfo).folderPath),
                    selectedImages = isColumnChecked,
                    position = (selectedImages[position] as AlbumInfo).bucketId!!,
                    folderId = (selectedImages[position] as AlbumInfo).bucketName!!
                )
            }
            else -> {
                if (selectedImages.isEmpty()) {
                    return
                }
                PagerAnimationViewFavorite_main.showFolderImageDialog(
                    activity = activity,
                    file = File((selectedImages[position] as AlbumInfo).folderPath),
                    selectedImages = isColumnChecked,
                    position = (selectedImages[position] as AlbumInfo).bucketId!!,
                    folderId = (selectedImages[position] as AlbumInfo).bucketName!!
                )
            }
        }
    }
}
