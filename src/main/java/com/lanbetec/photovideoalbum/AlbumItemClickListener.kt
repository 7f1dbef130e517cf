package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.AdapterView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo
import java.io.File

/**
 * One listener for the album grids of two viewers: the owner is PagerAnimationViewFavorite_main or
 * PagerAnimationViewPrivateVideo, and the tap opens that owner's album dialog.
 */
class AlbumItemClickListener(
    private val selectedImages: ArrayList<Any?>,
    private val activity: Any,
    private val isColumnChecked: Boolean,
    private val from: Int
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        if (activity is PagerAnimationViewPrivateVideo) {
        val list = selectedImages
        val function = activity
        val allLabelsAvailable = isColumnChecked
        val modeValue = from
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
        return
        }
        val activity = this.activity as PagerAnimationViewFavorite_main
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
