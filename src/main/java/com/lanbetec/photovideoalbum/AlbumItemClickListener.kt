/*
 * Opens an album dialog when an album cell is tapped, routing by the runtime type of activity:
 * PagerAnimationViewPrivateVideo and PagerAnimationViewFavorite are checked first and each returns
 * after its own dialog, and anything else is cast to PagerAnimationViewFavorite_main, which throws
 * ClassCastException for any other type. The AlbumInfo at the tapped position supplies the folder
 * path, bucket id and bucket name, and isColumnChecked is passed through unchanged. In every
 * branch a from value of 0 sets AllFilesFragment.refreshPending before the list is checked, so the
 * flag is set even when no dialog opens.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.AdapterView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo
import java.io.File

/**
 * One listener for the album grids of three viewers: the owner is PagerAnimationViewFavorite_main,
 * PagerAnimationViewFavorite or PagerAnimationViewPrivateVideo, and the tap opens that owner's album dialog.
 */
class AlbumItemClickListener(
    private val selectedImages: ArrayList<*>,
    private val activity: Any,
    private val isColumnChecked: Boolean,
    private val from: Int
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        if (activity is PagerAnimationViewPrivateVideo) {
        // These locals are plain copies of the constructor values under other names.
        val list = selectedImages
        val function = activity
        val allLabelsAvailable = isColumnChecked
        val modeValue = from
        // Only mode 0 sets refreshPending; the if governs just the next line.
        if(modeValue == 0)
        AllFilesFragment.refreshPending = true
        // Every element at position must be an AlbumInfo with non-null bucketId and bucketName.
        // Otherwise the cast or !! throws.
        if (list.isNotEmpty()) {
            PagerAnimationViewPrivateVideo.showFolderImageDialog(function,
                File((list[position] as AlbumInfo).folderPath),
                allLabelsAvailable,
                (list[position] as AlbumInfo).bucketId!!,
                (list[position] as AlbumInfo).bucketName!!
            )
        }
        return
        }
        if (activity is PagerAnimationViewFavorite) {
            if (from == 0) AllFilesFragment.refreshPending = true
            // An empty list skips the dialog, but a position past the end of a non-empty list
            // still throws IndexOutOfBoundsException.
            if (selectedImages.isNotEmpty()) {
                val info = selectedImages[position] as AlbumInfo
                PagerAnimationViewFavorite.showAlbumImagesDialog(activity, File(info.folderPath), isColumnChecked, info.bucketId, info.bucketName)
            }
            return
        }
        val activity = this.activity as PagerAnimationViewFavorite_main
        // Both arms open the same dialog with the same arguments; they differ only in that 0 first
        // sets refreshPending, even when the list is empty and nothing opens.
        when (from) {
            0 -> {
                AllFilesFragment.refreshPending = true
                if (selectedImages.isEmpty()) {
                    return
                }
                PagerAnimationViewFavorite_main.showFolderImageDialog(
                    activity = activity,
                    fileToMove = File((selectedImages[position] as AlbumInfo).folderPath),
                    isMove = isColumnChecked,
                    bucketId = (selectedImages[position] as AlbumInfo).bucketId!!,
                    folderName = (selectedImages[position] as AlbumInfo).bucketName!!
                )
            }
            else -> {
                if (selectedImages.isEmpty()) {
                    return
                }
                PagerAnimationViewFavorite_main.showFolderImageDialog(
                    activity = activity,
                    fileToMove = File((selectedImages[position] as AlbumInfo).folderPath),
                    isMove = isColumnChecked,
                    bucketId = (selectedImages[position] as AlbumInfo).bucketId!!,
                    folderName = (selectedImages[position] as AlbumInfo).bucketName!!
                )
            }
        }
    }
}
