/*
 * A tap picks the target folder from action and the Android version. It passes the source and a
 * target with the source's file name to moveVideoFile, and it dismisses the dialog in every case.
 */
package com.lanbetec.photovideoalbum

import android.os.Build
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity
import java.io.File

/**
 * Yes button of the preview's video dialogs: action 0 moves the shown video into the hidden
 * video folder, 1 moves it to the video trash. The copy and the removal of the source are
 * ImagePreviewActivity.moveVideoFile's.
 */
class VideoMenuClickListener(
    private val activity: ImagePreviewActivity,
    private val dialog: BottomSheetDialog,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Set even when the list is empty and nothing moves.
        AllFilesFragment.refreshPending = true
        if (ImagePreviewActivity.mediaList.size > 0) {
            // currentIndex must be a valid index into mediaList, and the entry there must be a
            // PhotoMedia.
            val file = File((ImagePreviewActivity.mediaList[activity.currentIndex] as PhotoMedia).path)
            val folder = if (action == 0) {
                activity.videoFolderPath
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.filesDir.toString() + File.separator + ".Trash" + File.separator + "Video"
            } else {
                StoragePaths.trashVideoPath
            }
            activity.moveVideoFile(file, File(folder, file.name))
            // The bin restores a video to where it was, as PreviewMenuClickListener 2 does for images.
            if (action == 1) PreferenceUtils(activity).addToStringList("oldPath", file.absolutePath)
        }
        dialog.dismiss()
    }
}
