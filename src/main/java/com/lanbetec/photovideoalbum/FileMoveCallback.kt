/*
 * The step after a copy in ImagePreviewActivity: kind chooses between removing a moved source and
 * announcing a new file to the media scanner.
 */
package com.lanbetec.photovideoalbum

import android.media.MediaScannerConnection
import android.provider.MediaStore
import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity
import java.io.File

/**
 * Runs on the UI thread after one of ImagePreviewActivity's copies. Kinds 4 and 6 are the source
 * of a finished move out of the hidden folders: its MediaStore row and the file are removed and
 * the shown entry leaves the list. Every other kind hands the new file to the media scanner.
 */
class FileMoveCallback(val activity: ImagePreviewActivity, val file: File, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            4, 6 -> {
                // Removing the MediaStore row by its _data path stops media queries from returning
                // the deleted file.
                activity.contentResolver.delete(MediaStore.Files.getContentUri("external"), "_data=?", arrayOf(file.absolutePath))
                if (file.exists()) {
                    file.delete()
                }
                val position = ImagePreviewActivity.viewPager!!.currentItem
                // The range check skips removal when the pager index is outside the list, for
                // example currentItem 2 when only 2 entries are left.
                if (position in ImagePreviewActivity.mediaList.indices) {
                    ImagePreviewActivity.mediaList.removeAt(position)
                    ImagePreviewActivity.previewAdapter!!.notifyDataSetChanged()
                }
            }
            else -> MediaScannerConnection.scanFile(activity, arrayOf(file.absolutePath), null, null)
        }
    }
}
