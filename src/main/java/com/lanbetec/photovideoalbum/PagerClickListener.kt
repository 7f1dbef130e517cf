package com.lanbetec.photovideoalbum

import android.database.Cursor
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import java.io.File
import java.util.Timer

/**
 * One listener class serves several buttons of the favourites pager; the action code chosen at
 * construction picks the branch run in onClick, and codes above 6 all take the final branch.
 */
class PagerClickListener(val owner: PagerAnimationViewFavorite_main, val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        val owner = this.owner
        val action = this.action
        when (action) {
            0 -> {
                val dialog = PagerAnimationViewFavorite_main.folderDialog
                PagerAnimationViewFavorite_main.popupMenuLayout!!.visibility = View.GONE
                val preferenceUtils = MainActivity.commonPreferenceUtils
                val slideshowValue = owner.slideshowValue
                if (slideshowValue == 1) {
                    owner.lineView!!.visibility = View.GONE
                    owner.slideShowRunning = true
                    if (owner.pagerAdapter != null) {
                        // currentPage is set one past the visible item, so the first tick shows
                        // the page after the one the user is on; with no adapter the previous
                        // currentPage is kept.
                        owner.currentPage = owner.pager!!.currentItem + 1
                    }
                    owner.hideControls()
                    val handler = Handler()
                    owner.handler = handler
                    val pagerUpdater = PagerUpdater(owner, 0)
                    val timer = Timer()
                    // The timer is stored in a shared static field so the close action (code 3)
                    // can cancel it; starting a second slideshow replaces the reference without
                    // cancelling the earlier timer.
                    PagerAnimationViewFavorite_main.slideshowTimer = timer
                    val slideshowTimerTask = SlideshowTimerTask(owner, pagerUpdater, 0)
                    // The first run is immediate (delay 0), then the task repeats every second;
                    // the same pattern holds below with periods of 2000 to 5000 ms for
                    // slideshowValue 2 to 5.
                    timer.schedule(slideshowTimerTask, 0L, 1000L)
                } else if (slideshowValue == 2) {
                    owner.lineView!!.visibility = View.GONE
                    owner.slideShowRunning = true
                    if (owner.pagerAdapter != null) {
                        owner.currentPage = owner.pager!!.currentItem + 1
                    }
                    owner.hideControls()
                    val handler2 = Handler()
                    owner.handler = handler2
                    val pagerUpdater2 = PagerUpdater(owner, 0)
                    val timer2 = Timer()
                    PagerAnimationViewFavorite_main.slideshowTimer = timer2
                    val slideshowTimerTask2 = SlideshowTimerTask(owner, pagerUpdater2, 1)
                    timer2.schedule(slideshowTimerTask2, 0L, 2000L)
                } else if (slideshowValue == 3) {
                    owner.lineView!!.visibility = View.GONE
                    owner.slideShowRunning = true
                    if (owner.pagerAdapter != null) {
                        owner.currentPage = owner.pager!!.currentItem + 1
                    }
                    owner.hideControls()
                    val handler3 = Handler()
                    owner.handler = handler3
                    val pagerUpdater3 = PagerUpdater(owner, 0)
                    val timer3 = Timer()
                    PagerAnimationViewFavorite_main.slideshowTimer = timer3
                    val slideshowTimerTask3 = SlideshowTimerTask(owner, pagerUpdater3, 2)
                    timer3.schedule(slideshowTimerTask3, 0L, 3000L)
                } else if (slideshowValue == 4) {
                    owner.lineView!!.visibility = View.GONE
                    owner.slideShowRunning = true
                    if (owner.pagerAdapter != null) {
                        owner.currentPage = owner.pager!!.currentItem + 1
                    }
                    owner.hideControls()
                    val handler4 = Handler()
                    owner.handler = handler4
                    val pagerUpdater4 = PagerUpdater(owner, 0)
                    val timer4 = Timer()
                    PagerAnimationViewFavorite_main.slideshowTimer = timer4
                    val slideshowTimerTask4 = SlideshowTimerTask(owner, pagerUpdater4, 3)
                    timer4.schedule(slideshowTimerTask4, 0L, 4000L)
                } else if (slideshowValue == 5) {
                    owner.lineView!!.visibility = View.GONE
                    owner.slideShowRunning = true
                    if (owner.pagerAdapter != null) {
                        owner.currentPage = owner.pager!!.currentItem + 1
                    }
                    owner.hideControls()
                    val handler5 = Handler()
                    owner.handler = handler5
                    val pagerUpdater5 = PagerUpdater(owner, 0)
                    val timer5 = Timer()
                    PagerAnimationViewFavorite_main.slideshowTimer = timer5
                    val slideshowTimerTask5 = SlideshowTimerTask(owner, pagerUpdater5, 4)
                    timer5.schedule(slideshowTimerTask5, 0L, 5000L)
                } else {
                    owner.lineView!!.visibility = View.GONE
                    try {
                        owner.slideShowRunning = true
                        if (owner.pagerAdapter != null) {
                            owner.currentPage = owner.pager!!.currentItem + 1
                        }
                        owner.hideControls()
                        val handler6 = Handler()
                        owner.handler = handler6
                        val pagerUpdater6 = PagerUpdater(owner, 0)
                        val timer6 = Timer()
                        PagerAnimationViewFavorite_main.slideshowTimer = timer6
                        val slideshowTimerTask6 = SlideshowTimerTask(owner, pagerUpdater6, 5)
                        // Timer.schedule throws IllegalArgumentException for a period of zero or
                        // less, which the catch below absorbs after the controls have already been
                        // hidden.
                        timer6.schedule(slideshowTimerTask6, 0L, owner.slideShowDuration)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            }

            1 -> {
                val dialog = PagerAnimationViewFavorite_main.folderDialog
                owner.albumDialog!!.dismiss()
            }

            2 -> {
                val dialog = PagerAnimationViewFavorite_main.folderDialog
                owner.albumDialog!!.dismiss()
            }

            3 -> {
                val dialog = PagerAnimationViewFavorite_main.folderDialog
                MainActivity.toolbar!!.visibility = View.VISIBLE
                MainActivity.viewSeparator!!.visibility = View.VISIBLE
                MainActivity.optionLayout!!.visibility = View.VISIBLE
                MainActivity.adLayout!!.visibility = View.VISIBLE
                PagerAnimationViewFavorite_main.topBarLayout!!.visibility = View.GONE
                // Cancelling and then purging stops further ticks and drops queued tasks; nulling
                // the field lets the next slideshow start from a clean state.
                if (PagerAnimationViewFavorite_main.slideshowTimer != null) {
                    PagerAnimationViewFavorite_main.slideshowTimer!!.cancel()
                    PagerAnimationViewFavorite_main.slideshowTimer!!.purge()
                    PagerAnimationViewFavorite_main.slideshowTimer = null
                }
                owner.fastview!!.visibility = View.GONE
                PagerAnimationViewFavorite_main.bottomLayout!!.visibility = View.GONE
                PagerAnimationViewFavorite_main.popupMenuLayout!!.visibility = View.GONE
                val fullScreenAnimator =
                    PagerAnimationViewFavorite_main.listAnimator
                // exit(false) runs only when the animator is ready or has entered; otherwise the
                // error is logged and the pager stays in place.
                if (fullScreenAnimator != null) {
                    if (fullScreenAnimator.isReady) {
                        fullScreenAnimator.exit(false)
                    } else if (fullScreenAnimator.hasEntered()) {
                        fullScreenAnimator.exit(false)
                    } else {
                        Log.e(
                            "PagerAnimationView",
                            "Animator is not ready or enter() was not called before exit()."
                        )
                    }
                } else {
                    Log.e("PagerAnimationView", "listAnimator is null. Check initialization.")
                }
            }

            4 -> {
                val dialog = PagerAnimationViewFavorite_main.folderDialog
                val viewPager = owner.pager!!
                // Each tap adds 90 degrees to the pager's current rotation, so the value keeps
                // growing (90, 180, 270, 360, ...) rather than wrapping.
                viewPager.rotation = viewPager.rotation + 90.0f
            }

            5 -> {
                val dialog = PagerAnimationViewFavorite_main.folderDialog
                PagerAnimationViewFavorite_main.popupMenuLayout!!.visibility = View.GONE
                val activity = ActivityProvider.getActivity()
                val dialog2 = ActivityDialog(activity)
                // The new rename dialog replaces the shared folderDialog reference before it is
                // configured.
                PagerAnimationViewFavorite_main.folderDialog = dialog2
                // The returned rect is then filled with the visible display frame so the dialog
                // width can be taken from it.
                val rect = DialogUtils.prepareDialog(dialog2, 1)
                ActivityProvider.getActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
                val window = dialog2.window!!
                window.setBackgroundDrawable(ColorDrawable(0))
                dialog2.setContentView(R.layout.dialog_rename)
                dialog2.setCancelable(false)
                dialog2.setCanceledOnTouchOutside(false)
                // Flag 2 is FLAG_DIM_BEHIND, dimming the content behind the dialog.
                window.addFlags(2)
                window.setBackgroundDrawableResource(R.color.transperent)
                // The width is 80% of the visible frame, e.g. 1080 px gives 864 px; -2 is
                // WRAP_CONTENT for the height.
                window.setLayout((rect.width() * 0.8).toInt(), -2)
                val editText = dialog2.findViewById<EditText>(R.id.edit_text) as EditText
                val pagerItem = owner.getPagerItem(owner.currentPosition)!!
                val file = File(pagerItem.path)
                val buildPathUriFromFile = Uri.fromFile(file)
                val currentActivity = ActivityProvider.getActivity()
                val mediaPath = MediaUtils.getPath(currentActivity, buildPathUriFromFile)
                var appHelper: MediaInfo? = null
                // "" + mediaPath turns a null path into the text "null", so this check only fails
                // for an empty path.
                if (!TextUtils.isEmpty("" + mediaPath)) {
                    val SELECT_MEDIA = arrayOf(
                        "_id",
                        "_data",
                        "date_modified",
                        "_size",
                        "bucket_id",
                        "width",
                        "datetaken",
                        "height",
                        "mime_type",
                        "orientation",
                        "_display_name"
                    )
                    // The orientation column is asked for only where supported; otherwise the
                    // constant "0 AS orientation" keeps the column present so
                    // getColumnIndex("orientation") still finds it.
                    val SELECT_VIDEO = arrayOf(
                        "_id",
                        "_data",
                        "date_modified",
                        "datetaken",
                        "_size",
                        "bucket_id",
                        "width",
                        "height",
                        "_display_name",
                        "mime_type",
                        if (MediaUtils.isOrientationSupported()) "orientation" else "0 AS orientation",
                        "duration"
                    )
                    // Both the photo and video stores are queried with the same path; only cursors
                    // with at least one row are kept, and photos are checked first.
                    val query = ActivityProvider.getActivity().contentResolver.query(
                        owner.contentUriPhoto!!,
                        SELECT_MEDIA,
                        "_data =?",
                        arrayOf<String?>("" + mediaPath),
                        null
                    )
                    val query2 = ActivityProvider.getActivity().contentResolver.query(
                        owner.contentUriVideo!!,
                        SELECT_VIDEO,
                        "_data =?",
                        arrayOf<String?>("" + mediaPath),
                        null
                    )
                    val arrayList = ArrayList<Cursor?>()
                    if (query != null && query.count > 0) {
                        arrayList.add(query)
                    }
                    if (query2 != null && query2.count > 0) {
                        arrayList.add(query2)
                    }
                    val it = arrayList.iterator()
                    while (it.hasNext()) {
                        val next = it.next()
                        // Only the first row of a cursor is read, as one path is expected to match
                        // a single media entry.
                        if (next!!.moveToNext()) {
                            val appHelper2 = MediaInfo()
                            appHelper2.id = next.getLong(next.getColumnIndex("_id")).toString()
                            appHelper2.path = next.getString(next.getColumnIndex("_data"))
                            appHelper2.dateModified =
                                next.getLong(next.getColumnIndex("date_modified"))
                            appHelper2.size = next.getLong(next.getColumnIndex("_size"))
                            appHelper2.bucketId = next.getString(next.getColumnIndex("bucket_id"))
                            appHelper2.width = next.getInt(next.getColumnIndex("width"))
                            appHelper2.height = next.getInt(next.getColumnIndex("height"))
                            appHelper2.displayName =
                                next.getString(next.getColumnIndex("_display_name"))
                            appHelper2.mimeType = next.getString(next.getColumnIndex("mime_type"))
                            appHelper2.orientation =
                                next.getInt(next.getColumnIndex("orientation"))
                            appHelper2.dateTaken =
                                next.getLong(next.getColumnIndex("datetaken"))
                            // The duration column exists only in the video projection, so its
                            // presence marks the row as a video.
                            val columnIndex = next.getColumnIndex("duration")
                            if (columnIndex != -1) {
                                appHelper2.duration = next.getLong(columnIndex)
                                appHelper2.mediaType = MediaType.VIDEO
                            } else {
                                appHelper2.mediaType = MediaType.PHOTO
                            }
                            // appHelper is set whether or not close() throws, so a closing failure
                            // never loses the row already read.
                            try {
                                next.close()
                                appHelper = appHelper2
                            } catch (e3: Exception) {
                                e3.printStackTrace()
                                appHelper = appHelper2
                            }
                            // The first cursor with a row wins
                            break
                        } else {
                            // Cursors with no row are closed here.
                            try {
                                next.close()
                            } catch (e4: Exception) {
                                e4.printStackTrace()
                            }
                        }
                    }
                }
                // If neither store had a row, appHelper stays null and the !! on the next line
                // throws.
                PagerAnimationViewFavorite_main.appHelper = appHelper
                val displayName = appHelper!!.displayName
                owner.getPagerItem(owner.currentPosition)!!
                // Split the display name into base name and extension
                val dotIndex = StringUtils.findIndex(displayName, ".", 6)
                // With a dot, e.g. "IMG_2020.jpg", baseName becomes "IMG_2020" and extension
                // ".jpg" including the dot; without one, the whole name is the base and extension
                // keeps its earlier value.
                if (dotIndex != -1) {
                    val substring = displayName.substring(0, dotIndex)
                    owner.baseName = substring
                    val substring2 = displayName.substring(dotIndex)
                    owner.extension = substring2
                } else {
                    owner.baseName = displayName
                }
                // Only the base name is offered for editing, so the extension stays outside the
                // user's input.
                editText.setText(owner.baseName)
                // The file being renamed is shared statically so the confirm listener (action 9)
                // can reach it.
                PagerAnimationViewFavorite_main.currentFile = File(
                    owner.getPagerItem(
                        owner.currentPosition
                    )!!.path
                )
                (dialog2.findViewById<TextView>(R.id.btn_yes) as TextView)
                    .setOnClickListener(ActionClickListener(9, editText, owner))
                (dialog2.findViewById<TextView>(R.id.btn_no) as TextView)
                    .setOnClickListener(CancelClickListener(8))
                dialog2.show()
            }

            6 -> {
                val dialog = PagerAnimationViewFavorite_main.folderDialog
                PagerAnimationViewFavorite_main.popupMenuLayout!!.visibility = View.GONE
                // Action 6 opens the photo or video album dialog with false; the final branch does
                // the same with true.
                if (!owner.currentMediaItem!!.isVideo) {
                    owner.showAlbumDialog(false)
                } else {
                    owner.showVideoAlbumDialog(false)
                }
            }

            else -> {
                val dialog = PagerAnimationViewFavorite_main.folderDialog
                PagerAnimationViewFavorite_main.popupMenuLayout!!.visibility = View.GONE
                PagerAnimationViewFavorite_main.popupMenuLayout!!.visibility = View.GONE
                if (!owner.currentMediaItem!!.isVideo) {
                    owner.showAlbumDialog(true)
                } else {
                    owner.showVideoAlbumDialog(true)
                }
            }
        }
    }
}
