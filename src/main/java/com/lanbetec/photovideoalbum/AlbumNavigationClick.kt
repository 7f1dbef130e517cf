/*
 * Handles taps on a media pager screen through one listener class, where a fixed action code picks
 * what each click does. Every action reads or changes fields of the owning
 * PagerAnimationViewFavorite, so that one owner carries the slideshow timer, popup menu, pager and
 * dialog state from click to click. Action 0 starts a timed slideshow on the owner's swipeTimer,
 * and action 3 leaves the pager and cancels that timer if one is set. Action 7 looks up the
 * current file in MediaStore, fills a rename dialog from the result and hands confirmation to
 * ActionClickListener.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.app.Activity
import android.database.Cursor
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite.Companion.sCurrentDialog
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite.Companion.sLastFile
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite.Companion.sStorageHelper
import java.io.File
import java.util.Timer

/**
 * The action code is fixed when the listener is built, so each distinct behaviour needs its own
 * instance. Codes 0 to 8 have their own branches, and every other value, negative ones included,
 * falls to the else branch.
 */
class AlbumNavigationClick(
    val owner: PagerAnimationViewFavorite,
    val action: Int
) : View.OnClickListener {

    override fun onClick(it: View?) {
        // Codes 1 and 2 run the same step. Code 8 and the else branch differ only in the flag they
        // pass to the album dialog.
        when (action) {
            0 -> {
                owner.rl_popup_menu!!.visibility = View.GONE
                // A slideshow_value of 1 to 5 gives a period of that many seconds and passes value
                // minus one to SlideshowTimerTask. For example, 3 gives 3000 ms and index 2. Any
                // other value uses slideShowDuration as milliseconds, with index 5.
                val slideshowValue = owner.slideshow_value
                if (slideshowValue == 1) {
                    owner.lineview!!.visibility = View.GONE
                    // Start the slideshow
                    owner.slideShowRunning = true
                    if (owner.pagerAdapter != null) {
                        // currentPage is set one past the pager's current item, so a pager on item
                        // 4 records page 5. When pagerAdapter is null, currentPage keeps whatever
                        // value it had before.
                        owner.currentPage = (owner.pager!!.currentItem) + 1
                    }
                    owner.hideBottomViews()

                    // Handler to post events to the main thread for UI updates repeatedly performed
                    owner.handlernew = Handler()
                    // The Handler created just above binds to the looper of the calling thread,
                    // which is the main thread for a click, so timer ticks can post UI work
                    // through handlernew.
                    val updateSwipeTask = ProgressRunnable(30)
                    // Timer for scheduling the slideshow repeatedly
                    owner.swipeTimer = Timer()
                    // Schedule the slideshow task to run at intervals of 1 second
                    owner.swipeTimer!!.schedule(SlideshowTimerTask(owner, updateSwipeTask, 0), 0, 1000)
                }else if(slideshowValue == 2){
                    // Same steps as the 1-second branch; only the period and the index passed to
                    // SlideshowTimerTask differ.
                    owner.lineview!!.visibility = View.GONE
                    // Start the slideshow
                    owner.slideShowRunning = true
                    if (owner.pagerAdapter != null) {
                        owner.currentPage = (owner.pager!!.currentItem) + 1
                    }
                    owner.hideBottomViews()

                    // Handler to post events to the main thread for UI updates repeatedly performed
                    owner.handlernew = Handler()
                    val updateSwipeTask = ProgressRunnable(30)
                    // Timer for scheduling the slideshow repeatedly
                    owner.swipeTimer = Timer()
                    // Schedule the slideshow task to run at intervals of 2 seconds
                    owner.swipeTimer!!.schedule(SlideshowTimerTask(owner, updateSwipeTask, 1), 0, 2000)
                }else if(slideshowValue == 3){
                    // Same steps again, with a 3000 ms period and index 2.
                    owner.lineview!!.visibility = View.GONE
                    // Start the slideshow
                    owner.slideShowRunning = true
                    if (owner.pagerAdapter != null) {
                        owner.currentPage = (owner.pager!!.currentItem) + 1
                    }
                    owner.hideBottomViews()

                    // Handler to post events to the main thread for UI updates repeatedly performed
                    owner.handlernew = Handler()
                    val updateSwipeTask = ProgressRunnable(30)
                    // Timer for scheduling the slideshow repeatedly
                    owner.swipeTimer = Timer()
                    // Schedule the slideshow task to run at intervals of 3 seconds
                    owner.swipeTimer!!.schedule(SlideshowTimerTask(owner, updateSwipeTask, 2), 0, 3000)
                }else if(slideshowValue == 4){
                    // Same steps again, with a 4000 ms period and index 3.
                    owner.lineview!!.visibility = View.GONE
                    // Start the slideshow
                    owner.slideShowRunning = true
                    if (owner.pagerAdapter != null) {
                        owner.currentPage = (owner.pager!!.currentItem) + 1
                    }
                    owner.hideBottomViews()

                    // Handler to post events to the main thread for UI updates repeatedly performed
                    owner.handlernew = Handler()
                    val updateSwipeTask = ProgressRunnable(30)
                    // Timer for scheduling the slideshow repeatedly
                    owner.swipeTimer = Timer()
                    // Schedule the slideshow task to run at intervals of 4 seconds
                    owner.swipeTimer!!.schedule(SlideshowTimerTask(owner, updateSwipeTask, 3), 0, 4000)
                }else if(slideshowValue == 5){
                    // Same steps again, with a 5000 ms period and index 4.
                    owner.lineview!!.visibility = View.GONE
                    // Start the slideshow
                    owner.slideShowRunning = true
                    if (owner.pagerAdapter != null) {
                        owner.currentPage = (owner.pager!!.currentItem) + 1
                    }
                    owner.hideBottomViews()

                    // Handler to post events to the main thread for UI updates repeatedly performed
                    owner.handlernew = Handler()
                    val updateSwipeTask = ProgressRunnable(30)
                    // Timer for scheduling the slideshow repeatedly
                    owner.swipeTimer = Timer()
                    // Schedule the slideshow task to run at intervals of 5 seconds
                    owner.swipeTimer!!.schedule(SlideshowTimerTask(owner, updateSwipeTask, 4), 0, 5000)
                }else{
                    // This line runs before the try block, so lineview is hidden even if the setup
                    // inside the try fails.
                    owner.lineview!!.visibility = View.GONE
                    // Only this branch catches exceptions. Timer.schedule throws when the period
                    // is zero or negative, so a slideShowDuration of 0 ends here with the trace
                    // printed. Fields assigned before the throw, such as slideShowRunning and
                    // swipeTimer, keep their new values.
                    try {
                        // Start the slideshow
                        owner.slideShowRunning = true
                        if (owner.pagerAdapter != null) {
                            owner.currentPage = (owner.pager!!.currentItem) + 1
                        }
                        owner.hideBottomViews()

                        // Handler to post events to the main thread for UI updates repeatedly performed
                        owner.handlernew = Handler()
                        val updateSwipeTask = ProgressRunnable(30)
                        // Timer for scheduling the slideshow repeatedly
                        owner.swipeTimer = Timer()
                        // Schedule the slideshow task to run at the configured interval
                        owner.swipeTimer!!.schedule(SlideshowTimerTask(owner, updateSwipeTask, 5),0, owner.slideShowDuration.toLong())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            1 -> {
                    // The !! makes a null albumDialog throw NullPointerException rather than skip
                    // the dismiss.
                    owner.albumDialog!!.dismiss()
            }
            2 -> {
                // Same step as action 1.
                owner.albumDialog!!.dismiss()
            }
            3 -> {
                // Restores the MainActivity views held in its static fields before the pager's own
                // views are hidden. Each !! throws if that view is null.
                MainActivity.toolbar!!.setVisibility(View.VISIBLE)
                MainActivity.viewSeparator!!.setVisibility(View.VISIBLE)
                MainActivity.optionLayout!!.setVisibility(View.VISIBLE)
                MainActivity.adLayout!!.setVisibility(View.VISIBLE)

                // Hide the top view
                owner.rl_top!!.visibility = View.GONE
                // Handle slideshow state
                if (owner.swipeTimer != null) {
                    // cancel stops further ticks and purge drops cancelled tasks from the queue.
                    // Nulling the field matters because a cancelled Timer cannot schedule again;
                    // action 0 always creates a fresh one.
                    owner.swipeTimer!!.cancel()
                    owner.swipeTimer!!.purge()
                    owner.swipeTimer = null
                }
                // Hide the bottom view
                owner.ll_bottom!!.visibility = View.GONE
                // Hide the popup menu
                owner.rl_popup_menu!!.visibility = View.GONE
                // exit(false) runs when the animator is ready or has a requestedId. Only when
                // neither holds is the call skipped and an error logged.
                if (owner.listAnimator != null) {
                    if (owner.listAnimator!!.isReady) {
                        owner.listAnimator!!.exit(false)
                    } else if (owner.listAnimator!!.requestedId != null) {
                        owner.listAnimator!!.exit(false)
                    } else {
                        // Skip exit(); log error
                        Log.e(
                            "PagerAnimationView", "Animator is not ready or enter() was not called before exit()."
                        )
                    }
                } else {
                    Log.e("PagerAnimationView", "listAnimator is null. Check initialization.")
                }
            }
            4 -> {
                // Each tap adds 90 degrees and the value is never wrapped, so four taps leave the
                // rotation at 360 rather than 0.
                owner.pager!!.rotation = owner.pager!!.rotation + 90
            }
            5 -> {
                // Shows the popup menu; action 6 hides it again, and several other actions also
                // hide it as their first step.
                owner.rl_popup_menu!!.visibility = View.VISIBLE
            }
            6 -> {
                owner.rl_popup_menu!!.visibility = View.GONE
            }
            7 -> {
                // Stays null unless a MediaStore row for the current file is read below. In that
                // case the file-only fallback applies.
                var mediaInfo: MediaInfo? = null
                owner.rl_popup_menu!!.visibility = View.GONE
                val activity: Activity = BaseActivity.activity
                // The dialog is kept in the companion field sCurrentDialog rather than a local, so
                // it is shared state. Every later step here reads it back through that field.
                sCurrentDialog = BottomSheetDialog(activity)
                // prepareDialog returns the Rect that the next call fills with the activity
                // window's visible frame. That frame later sets the dialog width.
                val rect: Rect = DialogUtils.prepareDialog(sCurrentDialog, 1)
                BaseActivity.activity.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(rect)
                sCurrentDialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(0))
                sCurrentDialog!!.setContentView(R.layout.dialog_rename)
                sCurrentDialog!!.setCancelable(false)
                sCurrentDialog!!.setCanceledOnTouchOutside(false)
                sCurrentDialog!!.getWindow()!!.addFlags(2)
                sCurrentDialog!!.getWindow()!!.setBackgroundDrawableResource(R.color.transperent)
                // The width is 80 percent of the visible frame, truncated to an Int. For example,
                // a 1080 px frame gives 864 px.
                sCurrentDialog!!.getWindow()!!.setLayout((rect.width() * 0.8).toInt(), -2)

                val etReName: EditText =
                    sCurrentDialog!!.findViewById<View>(R.id.edit_text) as EditText
                // currentPosition must point at an existing pager item, since !! throws on a null
                // result.
                val mediaItem: MediaItem3 =
                    owner.getPagerItemAt(owner.currentPosition)!!
                val uri: Uri = Uri.fromFile(File(mediaItem.path))
                // Resolve the media store path of the current file
                val path: String = MediaUtils.getPathFromUri(
                    BaseActivity.activity,
                    uri
                ).toString()
                // An empty path skips both queries, which leaves mediaInfo null for the fallback
                // further down.
                if (!TextUtils.isEmpty(path)) {
                    val entries =
                        arrayOf<String>(
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DATE_MODIFIED,
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.BUCKET_ID,
                            MediaStore.Images.Media.WIDTH,
                            MediaStore.Images.Media.DATE_TAKEN,
                            MediaStore.Images.Media.HEIGHT,
                            MediaStore.Images.Media.MIME_TYPE,
                            MediaStore.Images.Media.ORIENTATION,
                            MediaStore.Images.Media.DISPLAY_NAME
                        )
                    // Unlike the photo projection, the video projection adds DURATION. Where
                    // orientation is not supported, it selects a constant 0 named ORIENTATION, so
                    // the index lookup below still finds that column.
                    val video =
                        arrayOf<String>(
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DATE_MODIFIED,
                            MediaStore.Video.Media.DATE_TAKEN,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.BUCKET_ID,
                            MediaStore.Video.Media.WIDTH,
                            MediaStore.Video.Media.HEIGHT,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.MIME_TYPE,
                            (if (MediaUtils.isOrientationSupported()) MediaStore.Video.Media.ORIENTATION else "0 AS " + MediaStore.Video.Media.ORIENTATION),
                            MediaStore.Video.Media.DURATION
                        )
                    // Holds only the cursors that returned rows, in photo-then-video order.
                    val cursors: MutableList<Cursor> =
                        ArrayList<Cursor>()
                    // Both tables are matched on the _data column against the same path.
                    var cursor: Cursor? =
                        BaseActivity.activity.getContentResolver()
                            .query(
                                owner.CONTENT_URI_PHOTO!!, entries, "_data =?",
                                arrayOf<String>(path), null
                            )
                    var video_cursor: Cursor? =
                        BaseActivity.activity.getContentResolver()
                            .query(
                                owner.CONTENT_URI_VIDEO!!, video, "_data =?",
                                arrayOf<String>(path), null
                            )
                    // A cursor is kept only if it is non-null and has at least one row, so the
                    // loop never starts on an empty result.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursors.add(cursor)
                    }
                    if (video_cursor != null && video_cursor.getCount() > 0) {
                        cursors.add(video_cursor)
                    }
                    // Process the results
                    for (currentCursor in cursors) {
                        // Only the first row of a cursor is read. Since the photo cursor is added
                        // first, a path found in both tables yields the photo row.
                        if (currentCursor.moveToNext()) {
                            mediaInfo = MediaInfo()

                            val idIndex = currentCursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
                            mediaInfo.id = currentCursor.getLong(idIndex).toString()

                            val dataIndex = currentCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                            mediaInfo.path = currentCursor.getString(dataIndex)

                            val sizeIndex = currentCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                            mediaInfo.size = currentCursor.getLong(sizeIndex)

                            val dateIndex = currentCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)
                            mediaInfo.dateModified = currentCursor.getLong(dateIndex)

                            // The Images DATE_TAKEN constant is used for both cursors, and the
                            // video projection selects a column of the same name.
                            val dateTaken = currentCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
                            mediaInfo.dateTaken = currentCursor.getLong(dateTaken)

                            val bucketIndex = currentCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID)
                            mediaInfo.bucketId = currentCursor.getString(bucketIndex)

                            val wIndex = currentCursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH)
                            mediaInfo.width = currentCursor.getInt(wIndex)

                            val hIndex = currentCursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT)
                            mediaInfo.height = currentCursor.getInt(hIndex)

                            val name = currentCursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                            mediaInfo.displayName = currentCursor.getString(name)

                            val mt = currentCursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
                            mediaInfo.mimeType = currentCursor.getString(mt)

                            val orientIndex = currentCursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION)
                            mediaInfo.orientation = currentCursor.getInt(orientIndex)

                            // The photo projection has no DURATION column, so getColumnIndex
                            // returns -1 there. That missing column is what marks the row as
                            // PHOTO.
                            val durationIndex = currentCursor.getColumnIndex(MediaStore.Video.Media.DURATION)
                            if (durationIndex != -1) {
                                mediaInfo.duration = currentCursor.getLong(durationIndex)
                                mediaInfo.mediaType = MediaType.VIDEO
                                // It's a video (duration column exists)
                            } else {
                                mediaInfo.mediaType = MediaType.PHOTO
                                // It's a photo (duration column does NOT exist)
                            }
                            // After one row is read, the cursor is closed and the loop stops, so a
                            // second cursor is never read.
                            try {
                                currentCursor.close()
                                break
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                break
                            }
                        }
                        // Reached only when moveToNext fails on this cursor; the loop then moves
                        // on to the next one.
                        try {
                            currentCursor.close()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // If path is empty or neither query matched, the file is renamed on its own: the
                // dialog takes the file's name, and with no id the rename touches the file alone.
                if (mediaInfo == null) mediaInfo = MediaInfo.ofFile(mediaItem.path)
                // The chosen MediaInfo, whether queried or built from the file, is stored in the
                // companion field sStorageHelper.
                sStorageHelper = mediaInfo
                // displayName supplies the name that gets split below, so a row's DISPLAY_NAME
                // wins over the on-disk name when a row was found.
                val originalFileName: String = mediaInfo!!.displayName
                owner.getPagerItemAt(owner.currentPosition)!!
                // Split at the last dot: "trip.tar.gz" gives "trip.tar" and ".gz". With no dot the
                // whole name goes to str and str2 is not assigned here.
                val index: Int = originalFileName.lastIndexOf(".")
                if (index != -1) {
                    owner.str = originalFileName.substring(0, index)
                    owner.str2 = originalFileName.substring(index)
                } else {
                    owner.str = originalFileName
                }
                // The text field shows only the base name, so the user edits the name without its
                // extension.
                etReName.setText(owner.str)
                val value: MediaItem3 =
                    owner.getPagerItemAt(owner.currentPosition)!!
                // sLastFile is set from the pager item's own path, not from the path the
                // MediaStore row reported.
                sLastFile = File(value.path)
                val btnAgree: TextView? =
                    sCurrentDialog!!.findViewById<View>(R.id.btn_yes) as TextView
                // Confirming hands action 8, the text field and the owner to ActionClickListener,
                // which gets the typed name from etReName.
                btnAgree!!.setOnClickListener(
                    ActionClickListener(
                        8,
                        etReName,
                        owner
                    )
                )
                val btnDisagree: TextView? =
                    sCurrentDialog!!.findViewById<View>(R.id.btn_no) as TextView
                // The cancel button gets a CancelClickListener built with code 7 and no reference
                // to the owner or the text field.
                btnDisagree!!.setOnClickListener(CancelClickListener(7))
                // setCancelable(false) and setCanceledOnTouchOutside(false) were set above, so
                // back presses and taps outside do not close the dialog.
                sCurrentDialog!!.show()
            }
            8 -> {
                owner.rl_popup_menu!!.visibility = View.GONE
                // photoEntryDate must be set before this action runs, since !! throws on null.
                val currentPhoto = owner.photoEntryDate!!
                // isVideo picks the image or the video album dialog. Action 8 passes false and
                // the else branch passes true; otherwise the two are the same.
                if(!currentPhoto.isVideo){
                    owner.showImageAlbumDialog(false)
                }else{
                    owner.showVideoAlbumDialog(false)
                }
            }
            else -> {
                // Reached for any action code other than 0 to 8.
                owner.rl_popup_menu!!.visibility = View.GONE

                owner.rl_popup_menu!!.visibility = View.GONE
                val currentPhoto = owner.photoEntryDate!!
                if(!currentPhoto.isVideo){
                    owner.showImageAlbumDialog(true)
                }else{
                    owner.showVideoAlbumDialog(true)
                }
            }
        }
    }
}
