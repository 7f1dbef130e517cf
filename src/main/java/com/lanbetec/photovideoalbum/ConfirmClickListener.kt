/*
 * Handles the confirm tap of a bottom sheet in ImagePreviewrecoverActivity by moving the file
 * shown on the current page out of its folder. Action 0 moves an image into the hidden storage
 * area with moveImageFileWithDelete. Any other action moves it to a restore folder, picking an
 * image or video move by the activity's mediaType. Every handled path raises
 * AllFilesFragment.refreshPending, and the destination folder depends on whether the device runs
 * API 30 or later.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.os.Build
import android.os.Environment
import android.view.View
import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity
import java.io.File

class ConfirmClickListener(
    val activity: ImagePreviewrecoverActivity,
    val dialog: BottomSheetDialog,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val mediaList = ImagePreviewrecoverActivity.mediaList
                AllFilesFragment.refreshPending = true

                // An empty or missing list skips the move but the sheet still closes. A non-empty
                // list still needs currentPosition inside its range and a PhotoMedia entry at that
                // position.
                if (mediaList != null && mediaList.size > 0) {
                    val mediaFile = mediaList[activity.currentPosition] as PhotoMedia
                    val imageToRestore = File(mediaFile.path)

                    // On API 30 (R) and later the target is filesDir/.PhotoGallery/Image. Earlier
                    // versions use StoragePaths.hiddenImagePath.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val restoredDir = activity.filesDir.toString() + File.separator + ".PhotoGallery" + File.separator + "Image"
                        activity.moveImageFileWithDelete(imageToRestore, File(restoredDir, imageToRestore.name))
                    } else {
                        val restoredDir = StoragePaths.hiddenImagePath
                        activity.moveImageFileWithDelete(imageToRestore, File(restoredDir, imageToRestore.name))
                    }
                }
                // Here the sheet closes after the move, unlike the branches below, which close it
                // first.
                dialog.dismiss()
            }
            else -> {
                // Only mediaType "1" and "3" are handled; for any other value the tap does
                // nothing, not even closing the sheet or setting the refresh flag.
                if (activity.mediaType == "1") {
                    val mediaList = ImagePreviewrecoverActivity.mediaList
                    AllFilesFragment.refreshPending = true
                    dialog.dismiss()

                    if (mediaList != null && mediaList.size > 0) {
                        val mediaFile = mediaList[activity.currentPosition] as PhotoMedia
                        val imageToRestore = File(mediaFile.path)

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // On API 30 and later, restored images go to
                            // DCIM/photo_Gallery/Restore Image. Earlier versions use
                            // StoragePaths.restoreImageDir.
                            val restoredDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "photo_Gallery" + File.separator + "Restore Image"
                            ImagePreviewrecoverActivity.moveImageFile(activity, imageToRestore, File(restoredDir, imageToRestore.name))
                        } else {
                            val restoredDir = StoragePaths.restoreImageDir
                            ImagePreviewrecoverActivity.moveImageFile(activity, imageToRestore, File(restoredDir, imageToRestore.name))
                        }
                    }
                } else if (activity.mediaType == "3") {
                    val mediaList = ImagePreviewrecoverActivity.mediaList
                    AllFilesFragment.refreshPending = true
                    dialog.dismiss()

                    if (mediaList != null && mediaList.size > 0) {
                        // The video source is the list entry shown on the current page.
                        activity.trashFolder = File(mediaList[ImagePreviewrecoverActivity.viewPager.currentItem].path)

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            activity.videoFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "photo_Gallery" + File.separator + "Restore Video"
                            ImagePreviewrecoverActivity.moveVideoFile(activity, activity.trashFolder!!, File(activity.videoFolderPath, activity.trashFolder!!.name))
                        } else {
                            activity.videoFolderPath = StoragePaths.restoreVideoDir
                            ImagePreviewrecoverActivity.moveVideoFile(activity, activity.trashFolder!!, File(activity.videoFolderPath, activity.trashFolder!!.name))
                        }
                    }
                }
            }
        }
    }
}
