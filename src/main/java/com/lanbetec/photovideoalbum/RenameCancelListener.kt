/*
 * Click handler for the recover preview screen whose mode picks its action. Mode 0 walks the
 * activity's shared mediaList and, for each path ending in .mp4, .mkv, .wmv or .3gp, adds a new
 * VideoItem to a local list and logs the path. Any other mode dismisses the activity's
 * renameDialog.
 */
package com.lanbetec.photovideoalbum

import android.util.Log
import android.view.View

import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity

import java.io.File
import java.util.ArrayList

class RenameCancelListener(private val activity: ImagePreviewrecoverActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.mode) {
            0 -> {
                val videoEntries = ArrayList<VideoItem>()
                val size = ImagePreviewrecoverActivity.mediaList.size
                for (i in 0 until size) {
                    // Throws if an entry is not a PhotoMedia or its path is null; the extension
                    // checks are case-sensitive, so "CLIP.MP4" does not match.
                    val path = (ImagePreviewrecoverActivity.mediaList[i] as PhotoMedia).path!!
                    if (path.endsWith(".mp4", false) || path.endsWith(".mkv", false) || path.endsWith(".wmv", false)
                        || path.endsWith(".3gp", false)
                    ) {
                        path.startsWith("content")
                        val entry = VideoItem()
                        File(path).name
                        videoEntries.add(entry)
                        Log.e("jhkis", "==" + (ImagePreviewrecoverActivity.mediaList[i] as PhotoMedia).path)
                    }
                }
                activity.activityName == "VideoPrivateFragment"
            }
            else -> {
                val renameDialog = activity.renameDialog
                renameDialog!!.dismiss()
            }
        }
    }
}
