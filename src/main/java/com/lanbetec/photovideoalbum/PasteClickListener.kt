package com.lanbetec.photovideoalbum

import android.view.View
import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import java.io.File

/**
 * The paste button of an album's file dialog: the item on screen is copied, or moved when move
 * is true, into the picked album's folder. kind 0: the full-screen preview, 2: the folder
 * screen's pager.
 */
class PasteClickListener(
    val view: Any,
    val folder: File?,
    val move: Boolean,
    val bucketId: String?,
    val pasteLayout: View,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            val item = ImagePreviewActivity.mediaList[ImagePreviewActivity.viewPager!!.currentItem] as PhotoMedia
            MediaMoveTask(view as ImagePreviewActivity, item, folder, move, "" + bucketId).execute()
        } else {
            val pager = view as PagerAnimationView
            FileMoveTask(pager, pager.currentItem!!, folder, move, "" + bucketId).execute(*arrayOfNulls<Void>(0))
        }
    }
}
