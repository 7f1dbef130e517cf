/*
 * Runs when the paste button is pressed. It reads the current item, at that moment, from the
 * viewer that kind names, then starts a task that copies or moves the item into folder. The
 * preview screens use MediaMoveTask with an item from their static lists. The pager viewers use
 * FileMoveTask with the viewer's current item. view must be the type its kind expects, or the cast
 * throws.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity
import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo
import java.io.File

/**
 * The paste button of an album's file dialog: the item on screen is copied, or moved when move
 * is true, into the picked album's folder. kind 0: the full-screen preview, 1: the recover
 * preview, 2: the folder screen's pager, 3: the photos tab's, 4: the favourites screen's, 5: the
 * favourites tab's, 6: the private images', 7: the private videos' pager.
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
        when (kind) {
            0 -> {
                // The preview list holds a wider type and kind 0 needs a PhotoMedia; the index is
                // the pager's current page.
                val item = ImagePreviewActivity.mediaList[ImagePreviewActivity.viewPager!!.currentItem] as PhotoMedia
                // "" + bucketId turns a null id into the text "null" before it reaches the task.
                MediaMoveTask(view as ImagePreviewActivity, item, folder, move, "" + bucketId).execute()
            }
            1 -> {
                val item = ImagePreviewrecoverActivity.mediaList[ImagePreviewrecoverActivity.viewPager.currentItem]
                MediaMoveTask(view as ImagePreviewrecoverActivity, item, folder, move, "" + bucketId).execute()
            }
            // An empty Void array fills the task's varargs; the item is read with !!, so pasting
            // with no current item throws.
            3 -> (view as PagerAnimationViewAllfile).let { FileMoveTask(it, it.currentItem!!, folder, move, "" + bucketId).execute(*arrayOfNulls<Void>(0)) }
            4 -> (view as PagerAnimationViewFavorite).let { FileMoveTask(it, it.photoEntryDate!!, folder, move, "" + bucketId).execute(*arrayOfNulls<Void>(0)) }
            5 -> (view as PagerAnimationViewFavorite_main).let { FileMoveTask(it, it.photoEntryDate!!, folder, move, "" + bucketId).execute(*arrayOfNulls<Void>(0)) }
            6 -> (view as PagerAnimationViewPrivateImage).let { FileMoveTask(it, it.currentItem!!, folder, move, "" + bucketId).execute(*arrayOfNulls<Void>(0)) }
            7 -> (view as PagerAnimationViewPrivateVideo).let { FileMoveTask(it, it.currentItem!!, folder, move, "" + bucketId).execute(*arrayOfNulls<Void>(0)) }
            else -> {
                // Kind 2 and any unlisted kind take this branch, with the folder screen's pager.
                val pager = view as PagerAnimationView
                FileMoveTask(pager, pager.currentItem!!, folder, move, "" + bucketId).execute(*arrayOfNulls<Void>(0))
            }
        }
    }
}
