/*
 * Handles a tap on one option of a bottom sheet in the image preview screen by moving the current
 * media file to a folder chosen by a fixed action code. Action 0 moves the image into a
 * .PhotoGallery folder, action 1 moves it to a hide folder (or, for media type "3", moves the file
 * at mediaPath to a Hide Video folder), and any other code moves it to trash. The current item is
 * read from the static ImagePreviewActivity.mediaList at the activity's currentIndex. The
 * destination depends on whether the device runs API 30 (R) or later. Most branches also set the
 * shared AllFilesFragment.refreshPending flag.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.os.Build
import android.os.Environment
import android.view.View

import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity

import java.io.File

/**
 * Each instance is bound to one dialog and one action code, so each menu option gets its own
 * listener.
 */
class PreviewMenuClickListener(
    private val activity: ImagePreviewActivity,
    private val dialog: BottomSheetDialog,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val imagePreviewActivity=activity
        val selectTypeBinding=dialog
        val position=action
        // The action code picks the branch: 0 and 1 have their own branches, and any other value,
        // such as 2 or -1, falls into the trash branch.
        when(position) {
            0 -> {
                // The flag is set before the list is checked, so it is set even when nothing is
                // moved.
                AllFilesFragment.refreshPending=true
                // A null or empty list skips the move, but the dialog is still dismissed below;
                // currentIndex is not range-checked here.
                if (ImagePreviewActivity.mediaList != null && ImagePreviewActivity.mediaList!!.size > 0) {
                    val mediaModel: PhotoMedia =
                        ImagePreviewActivity.mediaList!![imagePreviewActivity.currentIndex] as PhotoMedia
                    val file = File(mediaModel.path)
                    // From API 30 (R) the target is under the app's filesDir, otherwise under
                    // StoragePaths.hiddenImagePath.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        val hiddenFolder =
                                "${imagePreviewActivity.filesDir.toString()}${File.separator}.PhotoGallery${File.separator}${"Image"}"
                        // The file keeps its name, so /sdcard/DCIM/IMG_1.jpg becomes
                        // <filesDir>/.PhotoGallery/Image/IMG_1.jpg.
                        val dest = File(hiddenFolder, file.name)
                        imagePreviewActivity.moveImageFile(file, dest)
                    } else {
                        val dest = File(StoragePaths.hiddenImagePath, file.name)
                        imagePreviewActivity.moveImageFile(file, dest)
                    }
                }
                selectTypeBinding.dismiss()
            }
            // Action 1 depends on mediaType: "1" hides the image, "3" moves the file at mediaPath,
            // and any other value does nothing, leaving the dialog open.
            1 -> if (imagePreviewActivity.mediaType == "1") {
                AllFilesFragment.refreshPending=true
                // Here the dialog is closed before the move, unlike actions 0 and trash, which
                // dismiss after it.
                selectTypeBinding.dismiss()
                if (ImagePreviewActivity.mediaList != null && ImagePreviewActivity.mediaList!!.size > 0) {
                    val mediaModel: PhotoMedia =
                        ImagePreviewActivity.mediaList!![imagePreviewActivity.currentIndex] as PhotoMedia
                    val file = File(mediaModel.path)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // On API 30 and later the hide folder is under public DCIM as
                        // photo_Gallery/Hide Image, not under filesDir.
                        val hiddenFolder = "${
                            Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM
                            ).toString()
                        }${File.separator}photo_Gallery${File.separator}${"Hide Image"}"
                        val dest = File(hiddenFolder, file.name)
                        ImagePreviewActivity.moveFileToHidden(imagePreviewActivity, file, dest)
                    } else {
                        val dest = File(StoragePaths.hideImagePath, file.name)
                        ImagePreviewActivity.moveFileToHidden(imagePreviewActivity, file, dest)
                    }
                }
            } else if (imagePreviewActivity.mediaType == "3") {
                if (ImagePreviewActivity.mediaList != null && ImagePreviewActivity.mediaList!!.size > 0) {
                    // The source is built from the activity's mediaPath, not from mediaList, which
                    // is only checked for being non-empty.
                    imagePreviewActivity.tempFile= File( imagePreviewActivity.mediaPath)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val video ="${
                            Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM
                            ).toString()
                        }${File.separator}photo_Gallery${File.separator}${"Hide Video"}"
                            // The destination folder is recorded on the activity before the move.
                            imagePreviewActivity.videoFolderPath=video
                        val dest = File(video, imagePreviewActivity.tempFile!!.name)
                        ImagePreviewActivity.moveFileFromHidden(
                            imagePreviewActivity,
                            imagePreviewActivity.tempFile!!,
                            dest
                        )
                    } else {
                        // Below API 30 the folder comes from StoragePaths.hideVideoPath instead of
                        // DCIM.
                        val video = StoragePaths.hideVideoPath
                        imagePreviewActivity.videoFolderPath= StoragePaths.hideVideoPath
                        val dest = File(video, imagePreviewActivity.tempFile!!.name)
                        ImagePreviewActivity.moveFileFromHidden(
                            imagePreviewActivity,
                            imagePreviewActivity.tempFile!!,
                            dest
                        )
                    }
                }
            }
            else -> {
                // The trash branch also handles every action code other than 0 and 1.
                AllFilesFragment.refreshPending=true
                if (ImagePreviewActivity.mediaList != null && ImagePreviewActivity.mediaList!!.size > 0) {
                    val mediaModel: PhotoMedia =
                        ImagePreviewActivity.mediaList!![imagePreviewActivity.currentIndex] as PhotoMedia
                    val file = File(mediaModel.path)
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        val hiddenFolder =
                            "${imagePreviewActivity.filesDir.toString()}${File.separator}.Trash${File.separator}${"Image"}"
                        // Move the image into the trash folder
                        val dest = File(hiddenFolder, file.name)
                        imagePreviewActivity.moveImageFile(file, dest)
                    } else {
                        val dest = File(StoragePaths.trashImagePath, file.name)
                        imagePreviewActivity.moveImageFile(file, dest)
                    }
                    // The bin restores the file to where it was.
                    PreferenceUtils(imagePreviewActivity).addToStringList("oldPath", file.absolutePath)
                }
                // The dialog is dismissed whether or not a file was moved.
                selectTypeBinding.dismiss()
            }
        }
    }
}
