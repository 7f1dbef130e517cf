/*
 * Handles clicks on the image preview screen according to mode. Mode 0 scans the shared
 * ImagePreviewActivity.mediaList for video file paths and logs each match. Any other mode closes
 * the activity's moreDialog.
 */
package com.lanbetec.photovideoalbum

import android.util.Log
import android.view.View
import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity
import java.io.File
import java.util.ArrayList

class ViewClickListener(
    val activity: ImagePreviewActivity,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> { // Video Action
                val list = ArrayList<VideoItem>()
                for (i in 0 until ImagePreviewActivity.mediaList.size) {
                    // Every entry of mediaList is cast to PhotoMedia and must have a non-null
                    // path; any other element type or a null path throws.
                    val path = (ImagePreviewActivity.mediaList[i] as PhotoMedia).path!!
                    // Passing false makes endsWith case-sensitive, so a path ending in .MP4 is not
                    // matched.
                    if (path.endsWith(".mp4", false) || path.endsWith(".mkv", false) || path.endsWith(".wmv", false) || path.endsWith(".3gp", false)) {
                        path.startsWith("content")
                        val item = VideoItem()
                        File(path).name
                        list.add(item)
                        Log.e("jhkis", "==" + (ImagePreviewActivity.mediaList[i] as PhotoMedia).path)
                    }
                }
                activity.activityName == "VideoPrivateFragment"
            }
            else -> { // Dismiss Dialog
                // moreDialog must already be set when a click arrives in this mode, or the !!
                // throws.
                activity.moreDialog!!.dismiss()
            }
        }
    }
}
