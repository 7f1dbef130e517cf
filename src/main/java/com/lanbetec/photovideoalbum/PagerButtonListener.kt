/*
 * Handles clicks on the private photo and video pager's buttons, and chooses the action from the
 * integer given at construction. Depending on that integer, it opens an image or album dialog,
 * dismisses the album dialog, starts a timed slideshow, returns to the lock screen through the
 * list transition, or opens a rename dialog filled in from the media store or from the file
 * itself. Most of the state it reads and writes is static on PagerAnimationViewPrivateVideo, such
 * as popupMenu, pager, hideTimer, pendingCount, mediaInfo, pendingFile and activityDialog. Each
 * non-null assertion on those fields means they must be set before a click arrives, or the click
 * throws.
 */
package com.lanbetec.photovideoalbum

import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator
import com.google.android.material.bottomsheet.BottomSheetDialog

import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lanbetec.photovideoalbum.Lock.PrivateLockActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo
import java.io.File
import java.util.Timer

/**
 * pagerView supplies the per-screen state. mActionName picks the branch: 0 and 1 open dialogs, 2
 * and 3 dismiss, 4 exits, 5 starts the slideshow, and any other value renames.
 */
class PagerButtonListener(
    val pagerView: PagerAnimationViewPrivateVideo,
    val mActionName: Int
) : View.OnClickListener{

    /**
     * The clicked view is never read, so one instance behaves the same whichever view it is
     * attached to.
     */
    override fun onClick(view: View?) {
        when(mActionName){
            0->{
                PagerAnimationViewPrivateVideo.popupMenu!!.visibility = View.GONE
                // The current item's path decides between the image dialog and the album dialog.
                // Case 0 passes false to either one and case 1 passes true, which is the only
                // difference between the two cases.
                if(PagerAnimationViewPrivateVideo.isImageFile(pagerView.currentItem!!.path)){
                    pagerView.getVideoImageDialog(false)
                }else{
                    pagerView.getVideoAlbumDialog(false)
                }
            }
            1->{
                PagerAnimationViewPrivateVideo.popupMenu!!.visibility = View.GONE
                if(PagerAnimationViewPrivateVideo.isImageFile(pagerView.currentItem!!.path)){
                    pagerView.getVideoImageDialog(true)
                }else{
                    pagerView.getVideoAlbumDialog(true)
                }
            }
            // Cases 2 and 3 do the same thing. albumDialog must already exist, or the !! throws.
            2-> {
                pagerView.albumDialog!!.dismiss()
            }
            3-> {
                pagerView.albumDialog!!.dismiss()
            }
            5->{
                PagerAnimationViewPrivateVideo.popupMenu!!.visibility = View.GONE
                // For values 1 to 5 the timer period is value × 1000 ms and the task index is
                // value − 1. For example, value 3 gives an index of 2 and a tick every 3000 ms.
                // Any other value falls to the last branch, which uses slideShowDuration and index
                // 5.
                val slideshowValue = pagerView.slideshow_value
                if (slideshowValue == 1) {
                    // Every branch repeats the same setup: hide the line view, mark the slideshow
                    // as running, record the start page, hide the controls, make a new handler and
                    // timer, and slow the pager's scrolling by the same factor of 5.0.
                    pagerView.lineview!!.visibility = View.GONE
                    pagerView.slideShowRunning = true
                    // pendingCount takes the pager's current page as the slideshow's starting
                    // point, but only while pagerData is set.
                    if (PagerAnimationViewPrivateVideo.pagerData != null) {
                        PagerAnimationViewPrivateVideo.pendingCount = PagerAnimationViewPrivateVideo.pager!!.currentItem
                    }
                    pagerView.hideControls()
                    // A no-argument Handler binds to the looper of the thread running onClick,
                    // which is the UI thread for a click.
                    pagerView.handlernew = Handler()
                    val hideControlsRunnable = CopyProgressRunnable(13)
                    PagerAnimationViewPrivateVideo.hideTimer = Timer()
                    PagerAnimationViewPrivateVideo.pager!!.setScrollDurationFactor(5.0)
                    // A delay of 0 makes the first tick run at once; after that the task repeats
                    // every 1000 ms on the Timer's own background thread.
                    PagerAnimationViewPrivateVideo.hideTimer!!.schedule(SlideshowTimerTask(pagerView, hideControlsRunnable, 0), 0, 1000)
                } else if (slideshowValue == 2) {
                    pagerView.lineview!!.visibility = View.GONE
                    pagerView.slideShowRunning = true
                    if (PagerAnimationViewPrivateVideo.pagerData != null) {
                        PagerAnimationViewPrivateVideo.pendingCount = PagerAnimationViewPrivateVideo.pager!!.currentItem
                    }
                    pagerView.hideControls()
                    pagerView.handlernew = Handler()
                    val runnable = CopyProgressRunnable(13)
                    PagerAnimationViewPrivateVideo.hideTimer = Timer()
                    PagerAnimationViewPrivateVideo.pager!!.setScrollDurationFactor(5.0)
                    PagerAnimationViewPrivateVideo.hideTimer!!.schedule(SlideshowTimerTask(pagerView, runnable, 1), 0, 2000)
                } else if (slideshowValue == 3) {
                    pagerView.lineview!!.visibility = View.GONE
                    pagerView.slideShowRunning = true
                    if (PagerAnimationViewPrivateVideo.pagerData != null) {
                        PagerAnimationViewPrivateVideo.pendingCount = PagerAnimationViewPrivateVideo.pager!!.currentItem
                    }
                    pagerView.hideControls()
                    pagerView.handlernew = Handler()
                    val runnable = CopyProgressRunnable(13)
                    PagerAnimationViewPrivateVideo.hideTimer = Timer()
                    PagerAnimationViewPrivateVideo.pager!!.setScrollDurationFactor(5.0)
                    PagerAnimationViewPrivateVideo.hideTimer!!.schedule(SlideshowTimerTask(pagerView, runnable, 2), 0, 3000)
                } else if (slideshowValue == 4) {
                    pagerView.lineview!!.visibility = View.GONE
                    pagerView.slideShowRunning = true
                    if (PagerAnimationViewPrivateVideo.pagerData != null) {
                        PagerAnimationViewPrivateVideo.pendingCount = PagerAnimationViewPrivateVideo.pager!!.currentItem
                    }
                    pagerView.hideControls()
                    pagerView.handlernew = Handler()
                    val runnable = CopyProgressRunnable(13)
                    PagerAnimationViewPrivateVideo.hideTimer = Timer()
                    PagerAnimationViewPrivateVideo.pager!!.setScrollDurationFactor(5.0)
                    PagerAnimationViewPrivateVideo.hideTimer!!.schedule(SlideshowTimerTask(pagerView, runnable, 3), 0, 4000)
                } else if (slideshowValue == 5) {
                    pagerView.lineview!!.visibility = View.GONE
                    pagerView.slideShowRunning = true
                    if (PagerAnimationViewPrivateVideo.pagerData != null) {
                        PagerAnimationViewPrivateVideo.pendingCount = PagerAnimationViewPrivateVideo.pager!!.currentItem
                    }
                    pagerView.hideControls()
                    pagerView.handlernew = Handler()
                    val runnable = CopyProgressRunnable(13)
                    PagerAnimationViewPrivateVideo.hideTimer = Timer()
                    PagerAnimationViewPrivateVideo.pager!!.setScrollDurationFactor(5.0)
                    PagerAnimationViewPrivateVideo.hideTimer!!.schedule(SlideshowTimerTask(pagerView, runnable, 4), 0, 5000)
                } else {
                    pagerView.lineview!!.visibility = View.GONE
                    // Only this branch is guarded. An exception is printed and nothing more, so
                    // any state set before the throw, such as slideShowRunning or pendingCount,
                    // stays as it is.
                    try {
                        pagerView.slideShowRunning = true
                        if (PagerAnimationViewPrivateVideo.pagerData != null) {
                            PagerAnimationViewPrivateVideo.pendingCount = PagerAnimationViewPrivateVideo.pager!!.currentItem
                        }
                        pagerView.hideControls()
                        pagerView.handlernew = Handler()
                        val runnable = CopyProgressRunnable(13)
                        PagerAnimationViewPrivateVideo.hideTimer = Timer()
                        PagerAnimationViewPrivateVideo.pager!!.setScrollDurationFactor(5.0)
                        // slideShowDuration is used directly as the period in milliseconds.
                        // java.util.Timer rejects a period of 0 or less with
                        // IllegalArgumentException, which lands in the catch below.
                        PagerAnimationViewPrivateVideo.hideTimer!!.schedule(
                            SlideshowTimerTask(pagerView, runnable, 5),
                            0,
                            pagerView.slideShowDuration.toLong()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            4->{
                // Case 4 shows the lock screen's header, separator and lock view again, and hides
                // the pager's top bar, fast view, bottom bar and popup menu, all before any exit
                // animation is attempted.
                PrivateLockActivity.header!!.visibility = View.VISIBLE
                PrivateLockActivity.viewsep!!.visibility = View.VISIBLE
                LockFragment.lockView!!.visibility = View.VISIBLE
                PagerAnimationViewPrivateVideo.topBar!!.visibility = View.GONE
                pagerView.fastview!!.visibility = View.GONE
                PagerAnimationViewPrivateVideo.bottomBar!!.visibility = View.GONE
                PagerAnimationViewPrivateVideo.popupMenu!!.visibility = View.GONE
                val animator: ViewsTransitionAnimator<Int>? = PagerAnimationViewPrivateVideo.listAnimator
                if (animator != null) {
                    // exit runs when an id was requested or the animator reports ready. Otherwise
                    // the code only logs, and the views switched above stay switched with no exit
                    // transition.
                    if (animator.requestedId != null) {
                        animator.exit(false)
                    } else if (animator.isReady()) {
                        animator.exit(false)
                    } else {
                        Log.e("PagerAnimationView", "Animator is not ready or enter() was not called before exit().")
                    }
                } else {
                    Log.e("PagerAnimationView", "listAnimator is null. Check initialization.")
                }
            }
            else->{
                // Every value not matched above opens the rename dialog for the current item.
                PagerAnimationViewPrivateVideo.popupMenu!!.visibility = View.GONE
                var dialogUtils = DialogUtils
                val mContext = pagerView.activity!!
                val renameDialog = BottomSheetDialog(mContext)
                // The dialog is kept in a static field, so code outside this method can reach it
                // after this returns.
                PagerAnimationViewPrivateVideo.activityDialog = renameDialog
                val rect = dialogUtils.prepareDialog(renameDialog, 1)
                // The Rect returned by prepareDialog is overwritten with the activity's visible
                // display frame and is used only for its width below.
                mContext.window.decorView.getWindowVisibleDisplayFrame(rect)
                val mWindow = renameDialog.window!!
                mWindow.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(0))
                renameDialog.setContentView(R.layout.dialog_rename)
                // With both cancel paths off, back presses and outside taps leave the dialog open.
                renameDialog.setCancelable(false)
                renameDialog.setCanceledOnTouchOutside(false)
                mWindow.addFlags(2)
                mWindow.setBackgroundDrawableResource(R.color.transperent)
                // The width is 80% of the visible frame, truncated; for example, a 1080 px frame
                // gives 864 px.
                mWindow.setLayout((rect.width() * 0.8).toInt(), -2)
                val bottomSheet = renameDialog.findViewById<View>(R.id.design_bottom_sheet)
                bottomSheet?.setBackgroundResource(android.R.color.transparent)
                val editText = renameDialog.findViewById<EditText>(R.id.edit_text)
                // The current item's path is turned into a file Uri and resolved back to a path,
                // which becomes the selection argument for the store lookups.
                val mediaPath = MediaUtils.getPathFromUri(mContext, Uri.fromFile(File(
                    PagerAnimationViewPrivateVideo.getItemAt(pagerView.getCurrentPosition())!!.path)))
                val string = mediaPath.toString()
                var mediaInfo: MediaInfo? = null
                // With an empty path, no store is queried and the fallback below builds the
                // MediaInfo.
                if (!TextUtils.isEmpty(string)) {
                    // The photo projection has no duration column. The loop later relies on that
                    // to tell photos from videos.
                    val strArr: Array<String> =
                        arrayOf("_id", "_data", "date_modified", "_size", "bucket_id", "width", "datetaken", "height", "mime_type", "orientation", "_display_name")
                    val map: ArrayList<Cursor> = ArrayList<Cursor>()
                    val query = mContext.contentResolver.query(pagerView.CONTENT_URI_PHOTO!!, strArr, "_data =?", arrayOf(string), null)
                    val strArr2: Array<String> =
                        arrayOf("_id", "_data", "date_modified", "datetaken", "_size", "bucket_id", "width", "height", "_display_name", "mime_type", if (MediaUtils.isOrientationSupported()) "orientation" else "0 AS orientation", "duration")
                    val query2 = mContext.contentResolver.query(pagerView.CONTENT_URI_VIDEO!!, strArr2, "_data =?", arrayOf(string), null)
                    // Only cursors with rows are kept, photo first, so a path that matches in both
                    // stores takes the photo row.
                    query?.let { if (it.count > 0) map.add(it) }
                    query2?.let { if (it.count > 0) map.add(it) }
                    // The first cursor that yields a row builds mediaInfo, is closed, and ends the
                    // loop. A kept cursor that yields no row is closed, and the loop moves to the
                    // next one.
                    for (cursor in map) {
                        if (cursor.moveToNext()) {
                            mediaInfo = MediaInfo().apply {
                                id = cursor.getLong(cursor.getColumnIndex("_id")).toString()
                                path = cursor.getString(cursor.getColumnIndex("_data"))
                                dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"))
                                size = cursor.getLong(cursor.getColumnIndex("_size"))
                                bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"))
                                width = cursor.getInt(cursor.getColumnIndex("width"))
                                height = cursor.getInt(cursor.getColumnIndex("height"))
                                displayName = cursor.getString(cursor.getColumnIndex("_display_name"))
                                mimeType = cursor.getString(cursor.getColumnIndex("mime_type"))
                                orientation = cursor.getInt(cursor.getColumnIndex("orientation"))
                                dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"))
                                // getColumnIndex returns -1 for a missing column. The duration
                                // column appears only in the video projection, so finding it marks
                                // the row as VIDEO.
                                val index = cursor.getColumnIndex("duration")
                                if (index != -1) {
                                    duration = cursor.getLong(index)
                                    mediaType = MediaType.VIDEO
                                } else {
                                    mediaType = MediaType.PHOTO
                                }
                            }
                            try {
                                cursor.close()
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                            break
                        } else {
                            try {
                                cursor.close()
                            } catch (e2: java.lang.Exception) {
                                e2.printStackTrace()
                            }
                        }
                    }
                }
                // A vault file has no store row: the dialog takes the file's own name, and with no
                // id the rename touches the file alone.
                if (mediaInfo == null) mediaInfo = MediaInfo.ofFile(string)
                // The chosen info, from the store or from the file, is published on the static
                // field, where code outside this method can read it.
                PagerAnimationViewPrivateVideo.mediaInfo = mediaInfo
                val displayName = mediaInfo!!.displayName
                val str = PagerAnimationViewPrivateVideo.getItemAt(pagerView.getCurrentPosition())!!.path
                // The name is split at its first dot. For example, "clip.part.mp4" gives str
                // "clip" and str2 ".part.mp4". A name without a dot sets only str and leaves str2
                // with whatever it held before.
                val indexOfStr = displayName!!.indexOf(".")
                if (indexOfStr != -1){
                    pagerView.str = displayName!!.substring(0, indexOfStr)
                    pagerView.str2 = displayName.substring(indexOfStr)
                }else{
                    pagerView.str = displayName
                }
                // Only the part before the first dot goes into the editor, so the user edits the
                // base name.
                editText!!.setText(pagerView.str)
                // pendingFile is the file the rename acts on, taken again from the current
                // position rather than from mediaInfo's path.
                PagerAnimationViewPrivateVideo.pendingFile = File(PagerAnimationViewPrivateVideo.getItemAt(pagerView.getCurrentPosition())!!.path)
                // The confirm listener receives the editor and the pager view, so it reads the
                // typed name when pressed rather than now.
                renameDialog.findViewById<TextView>(R.id.btn_yes)!!
                    .setOnClickListener(ConfirmClickListener2(
                        13,
                        editText,
                        pagerView
                    )
                    )
                // The cancel listener receives only a number, with no reference to the dialog or
                // the editor.
                renameDialog.findViewById<TextView>(R.id.btn_no)!!.setOnClickListener(
                    CancelClickListener2(
                        9
                    )
                )
                renameDialog.show()


            }
        }

    }
}
