/*
 * Handles taps from the favourites and all-files media viewers. It starts a timed slideshow whose
 * period comes from a saved preference, leaves the full-screen viewer through the list animator,
 * rotates the pager, and opens album-choice dialogs. It also builds a rename dialog: the current
 * item's path is looked up in MediaStore images, then videos, with a file-based record as the
 * fallback. Most state it touches is shared through static fields on the two viewer classes
 * (timers, dialogs, popup menus, the record being renamed) and on MainActivity (toolbar and option
 * bars), so other code sees each change at once.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import java.io.File
import java.util.ArrayList
import java.util.Timer

/**
 * One listener class serves several buttons of the favourites pager and of the all-files pager
 * (the owner is PagerAnimationViewFavorite_main or PagerAnimationViewAllfile); the action code
 * chosen at construction picks the branch run in onClick, and for the favourites pager codes
 * above 6 all take the final branch.
 */
class PagerClickListener(val owner: Any, val action: Int) :
    View.OnClickListener {

    /**
     * An all-files owner is handled by onAllfileClick, and the method returns. Any other owner is
     * cast to the favourites viewer, so an owner of a third type throws ClassCastException here.
     */
    override fun onClick(view: View?) {
        if (owner is PagerAnimationViewAllfile) {
            onAllfileClick(owner)
            return
        }
        val owner = this.owner as PagerAnimationViewFavorite_main
        val action = this.action
        when (action) {
            0 -> {
                val dialog = PagerAnimationViewFavorite_main.folderDialog
                PagerAnimationViewFavorite_main.popupMenuLayout!!.visibility = View.GONE
                val preferenceUtils = MainActivity.commonPreferenceUtils
                // The delay is read where the slideshow starts, so one chosen in Settings applies.
                owner.slideshow_value = owner.context.getSharedPreferences("Slideshow", 0).getInt("Slideshow", 0)
                val slideshowValue = owner.slideshow_value
                // Saved values 1 to 5 map to task type value minus one and a period of value times
                // 1000 ms; for example 3 gives SlideshowTimerTask type 2 every 3000 ms. Any other
                // value, including the default 0 when nothing was ever saved, takes the final
                // branch and uses owner.slideShowDuration.
                if (slideshowValue == 1) {
                    owner.lineview!!.visibility = View.GONE
                    owner.slideShowRunning = true
                    if (owner.pagerAdapter != null) {
                        // currentPage is set one past the pager's current item, so item 4 gives 5.
                        // This is only skipped when there is no adapter.
                        owner.currentPage = owner.pager!!.currentItem + 1
                    }
                    owner.hideControls()
                    // Handler() with no arguments binds to the Looper of the calling thread, which
                    // is the thread delivering this click. It is kept in owner.handlernew.
                    val handler = Handler()
                    owner.handlernew = handler
                    val pagerUpdater = ProgressRunnable(31)
                    val timer = Timer()
                    // The timer is kept in the static slideshowTimer, which is the reference that
                    // action 3 cancels.
                    PagerAnimationViewFavorite_main.slideshowTimer = timer
                    val slideshowTimerTask = SlideshowTimerTask(owner, pagerUpdater, 0)
                    // A delay of 0 runs the task at once, then again every period with fixed
                    // delay, on the Timer's own background thread and not on the UI thread.
                    timer.schedule(slideshowTimerTask, 0L, 1000L)
                } else if (slideshowValue == 2) {
                    owner.lineview!!.visibility = View.GONE
                    owner.slideShowRunning = true
                    if (owner.pagerAdapter != null) {
                        owner.currentPage = owner.pager!!.currentItem + 1
                    }
                    owner.hideControls()
                    val handler2 = Handler()
                    owner.handlernew = handler2
                    val pagerUpdater2 = ProgressRunnable(31)
                    val timer2 = Timer()
                    PagerAnimationViewFavorite_main.slideshowTimer = timer2
                    val slideshowTimerTask2 = SlideshowTimerTask(owner, pagerUpdater2, 1)
                    timer2.schedule(slideshowTimerTask2, 0L, 2000L)
                } else if (slideshowValue == 3) {
                    owner.lineview!!.visibility = View.GONE
                    owner.slideShowRunning = true
                    if (owner.pagerAdapter != null) {
                        owner.currentPage = owner.pager!!.currentItem + 1
                    }
                    owner.hideControls()
                    val handler3 = Handler()
                    owner.handlernew = handler3
                    val pagerUpdater3 = ProgressRunnable(31)
                    val timer3 = Timer()
                    PagerAnimationViewFavorite_main.slideshowTimer = timer3
                    val slideshowTimerTask3 = SlideshowTimerTask(owner, pagerUpdater3, 2)
                    timer3.schedule(slideshowTimerTask3, 0L, 3000L)
                } else if (slideshowValue == 4) {
                    owner.lineview!!.visibility = View.GONE
                    owner.slideShowRunning = true
                    if (owner.pagerAdapter != null) {
                        owner.currentPage = owner.pager!!.currentItem + 1
                    }
                    owner.hideControls()
                    val handler4 = Handler()
                    owner.handlernew = handler4
                    val pagerUpdater4 = ProgressRunnable(31)
                    val timer4 = Timer()
                    PagerAnimationViewFavorite_main.slideshowTimer = timer4
                    val slideshowTimerTask4 = SlideshowTimerTask(owner, pagerUpdater4, 3)
                    timer4.schedule(slideshowTimerTask4, 0L, 4000L)
                } else if (slideshowValue == 5) {
                    owner.lineview!!.visibility = View.GONE
                    owner.slideShowRunning = true
                    if (owner.pagerAdapter != null) {
                        owner.currentPage = owner.pager!!.currentItem + 1
                    }
                    owner.hideControls()
                    val handler5 = Handler()
                    owner.handlernew = handler5
                    val pagerUpdater5 = ProgressRunnable(31)
                    val timer5 = Timer()
                    PagerAnimationViewFavorite_main.slideshowTimer = timer5
                    val slideshowTimerTask5 = SlideshowTimerTask(owner, pagerUpdater5, 4)
                    timer5.schedule(slideshowTimerTask5, 0L, 5000L)
                } else {
                    // Only this branch is wrapped in try. A failure in slideShowDuration or in
                    // schedule (a period of zero or less throws IllegalArgumentException) is
                    // printed, not thrown. Changes already made before the failure, such as
                    // slideShowRunning and the hidden controls, stay in place.
                    owner.lineview!!.visibility = View.GONE
                    try {
                        owner.slideShowRunning = true
                        if (owner.pagerAdapter != null) {
                            owner.currentPage = owner.pager!!.currentItem + 1
                        }
                        owner.hideControls()
                        val handler6 = Handler()
                        owner.handlernew = handler6
                        val pagerUpdater6 = ProgressRunnable(31)
                        val timer6 = Timer()
                        PagerAnimationViewFavorite_main.slideshowTimer = timer6
                        val slideshowTimerTask6 = SlideshowTimerTask(owner, pagerUpdater6, 5)
                        timer6.schedule(slideshowTimerTask6, 0L, owner.slideShowDuration.toLong())
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            }

            // Actions 1 and 2 both only dismiss the album dialog; !! throws if it was never
            // created.
            1 -> {
                val dialog = PagerAnimationViewFavorite_main.folderDialog
                owner.albumDialog!!.dismiss()
            }

            2 -> {
                val dialog = PagerAnimationViewFavorite_main.folderDialog
                owner.albumDialog!!.dismiss()
            }

            // Leaving the viewer restores MainActivity's toolbar, separator, option bar and ad
            // area, then hides the viewer's own bars and popup menu.
            3 -> {
                val dialog = PagerAnimationViewFavorite_main.folderDialog
                MainActivity.toolbar!!.visibility = View.VISIBLE
                MainActivity.viewSeparator!!.visibility = View.VISIBLE
                MainActivity.optionLayout!!.visibility = View.VISIBLE
                MainActivity.adLayout!!.visibility = View.VISIBLE
                PagerAnimationViewFavorite_main.topBarLayout!!.visibility = View.GONE
                // cancel stops the repeating task, purge drops it from the queue, and clearing the
                // field means the next slideshow creates a fresh Timer, because a cancelled Timer
                // rejects new tasks.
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
                // exit(false) runs when the animator is ready or has a requested id; otherwise the
                // problem is only logged. The visibility changes above happen either way.
                if (fullScreenAnimator != null) {
                    if (fullScreenAnimator.isReady) {
                        fullScreenAnimator.exit(false)
                    } else if (fullScreenAnimator.requestedId != null) {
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
                // Each tap adds 90 degrees to the whole ViewPager view, and the value is never
                // wrapped: 0, 90, 180, 270, 360, 450 and so on.
                viewPager.rotation = viewPager.rotation + 90.0f
            }

            5 -> {
                val dialog = PagerAnimationViewFavorite_main.folderDialog
                PagerAnimationViewFavorite_main.popupMenuLayout!!.visibility = View.GONE
                val activity = BaseActivity.activity
                val dialog2 = BottomSheetDialog(activity)
                // The new dialog replaces the static folderDialog. The local dialog read at the
                // top of this branch still refers to the previous one.
                PagerAnimationViewFavorite_main.folderDialog = dialog2
                // The Rect returned by prepareDialog is filled with the visible window frame, and
                // its width sizes the dialog below; a 1080 px wide frame gives 864 px.
                val rect = DialogUtils.prepareDialog(dialog2, 1)
                BaseActivity.activity.window.decorView.getWindowVisibleDisplayFrame(rect)
                val window = dialog2.window!!
                window.setBackgroundDrawable(ColorDrawable(0))
                dialog2.setContentView(R.layout.dialog_rename)
                // With both flags off, neither the back key nor a touch outside dismisses the
                // dialog.
                dialog2.setCancelable(false)
                dialog2.setCanceledOnTouchOutside(false)
                window.addFlags(2)
                window.setBackgroundDrawableResource(R.color.transperent)
                window.setLayout((rect.width() * 0.8).toInt(), -2)
                val editText = dialog2.findViewById<EditText>(R.id.edit_text) as EditText
                // The item at owner.currentPosition supplies the path; !! throws if no item exists
                // there.
                val pagerItem = owner.getPagerItem(owner.currentPosition)!!
                val file = File(pagerItem.path)
                // The file path is turned into a file Uri and back into a path by
                // MediaUtils.getPathFromUri. That path is then matched against the _data column of
                // both stores.
                val buildPathUriFromFile = Uri.fromFile(file)
                val currentActivity = BaseActivity.activity
                val mediaPath = MediaUtils.getPathFromUri(currentActivity, buildPathUriFromFile)
                var appHelper: MediaInfo? = null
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
                    // The video projection adds duration. Where orientation is not supported it
                    // selects the constant alias "0 AS orientation", so the lookup by the name
                    // orientation still finds a column.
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
                    // Both stores are queried with the same path; either query may return null or
                    // no rows.
                    val query = BaseActivity.activity.contentResolver.query(
                        owner.CONTENT_URI_PHOTO!!,
                        SELECT_MEDIA,
                        "_data =?",
                        arrayOf<String?>("" + mediaPath),
                        null
                    )
                    val query2 = BaseActivity.activity.contentResolver.query(
                        owner.CONTENT_URI_VIDEO!!,
                        SELECT_VIDEO,
                        "_data =?",
                        arrayOf<String?>("" + mediaPath),
                        null
                    )
                    // Only cursors with rows are kept. The image cursor is added first, so when
                    // both stores match, the image row is used.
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
                        // On a fresh cursor, moveToNext moves to the first row; only that row is
                        // read.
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
                            // Only the video projection has duration. For an image cursor
                            // getColumnIndex returns -1, so the record is marked PHOTO.
                            val columnIndex = next.getColumnIndex("duration")
                            if (columnIndex != -1) {
                                appHelper2.duration = next.getLong(columnIndex)
                                appHelper2.mediaType = MediaType.VIDEO
                            } else {
                                appHelper2.mediaType = MediaType.PHOTO
                            }
                            // The cursor is closed before break. appHelper is set in both try and
                            // catch, so a failing close still keeps the record.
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
                            try {
                                next.close()
                            } catch (e4: Exception) {
                                e4.printStackTrace()
                            }
                        }
                    }
                }
                // If neither store had a row, the dialog takes the file's own name, and with no id
                // the rename touches the file alone.
                if (appHelper == null) appHelper = MediaInfo.ofFile(pagerItem.path)
                // The chosen record is published on the static appHelper before the dialog is
                // shown.
                PagerAnimationViewFavorite_main.appHelper = appHelper
                val displayName = appHelper!!.displayName
                owner.getPagerItem(owner.currentPosition)!!
                // Split the display name into base name and extension
                val dotIndex = displayName.indexOf(".")
                // With a dot, e.g. "IMG_2020.jpg", str becomes "IMG_2020" and str2 ".jpg"
                // including the dot; without one, the whole name is str and str2 keeps its
                // earlier value.
                if (dotIndex != -1) {
                    val substring = displayName.substring(0, dotIndex)
                    owner.str = substring
                    val substring2 = displayName.substring(dotIndex)
                    owner.str2 = substring2
                } else {
                    owner.str = displayName
                }
                // The edit box shows only the base name; the extension stays in owner.str2.
                editText.setText(owner.str)
                // currentFile comes from the pager item's own path, not from the path stored in
                // MediaStore.
                PagerAnimationViewFavorite_main.currentFile = File(
                    owner.getPagerItem(
                        owner.currentPosition
                    )!!.path
                )
                (dialog2.findViewById<TextView>(R.id.btn_yes) as TextView)
                    .setOnClickListener(ActionClickListener(9, editText, owner))
                (dialog2.findViewById<TextView>(R.id.btn_no) as TextView)
                    .setOnClickListener(CancelClickListener(8))
                // show is called only after both buttons have listeners, so the dialog never
                // appears without them.
                dialog2.show()
            }

            // Action 6 opens the album dialog with false, and every code above 6 does the same
            // with true; isVideo picks between the image and video dialogs.
            6 -> {
                val dialog = PagerAnimationViewFavorite_main.folderDialog
                PagerAnimationViewFavorite_main.popupMenuLayout!!.visibility = View.GONE
                if (!owner.getPagerItem(owner.currentPosition)!!.isVideo) {
                    owner.showImageAlbumDialog(false)
                } else {
                    owner.showVideoAlbumDialog(false)
                }
            }

            else -> {
                val dialog = PagerAnimationViewFavorite_main.folderDialog
                PagerAnimationViewFavorite_main.popupMenuLayout!!.visibility = View.GONE
                PagerAnimationViewFavorite_main.popupMenuLayout!!.visibility = View.GONE
                if (!owner.getPagerItem(owner.currentPosition)!!.isVideo) {
                    owner.showImageAlbumDialog(true)
                } else {
                    owner.showVideoAlbumDialog(true)
                }
            }
        }
    }

    /**
     * Codes here mean different things than in the favourites pager: 0 and 1 open album dialogs, 2
     * and 3 dismiss, 4 leaves the viewer, 5 starts the slideshow, and anything else opens the
     * rename dialog.
     */
    private fun onAllfileClick(owner: PagerAnimationViewAllfile) {
        when (action) {

            0 -> {
                PagerAnimationViewAllfile.popupMenu!!.visibility = View.GONE
                val item = owner.currentItem
                // The dialog type is chosen by isImageFile on the item's path; any path it rejects
                // gets the video dialog.
                if (PagerAnimationViewAllfile.isImageFile(item!!.path)) {
                    owner.showImageAlbumDialog(false)
                } else {
                    owner.showVideoAlbumDialog(false)
                }
            }

            1 -> {
                PagerAnimationViewAllfile.popupMenu!!.visibility = View.GONE
                val item = owner.currentItem

                if (PagerAnimationViewAllfile.isImageFile(item!!.path)) {
                    owner.showImageAlbumDialog(true)
                } else {
                    owner.showVideoAlbumDialog(true)
                }
            }

            2 -> {
                owner.albumDialog!!.dismiss()
            }
            3 -> {
                owner.albumDialog!!.dismiss()
            }
            4 -> {
                MainActivity.toolbar!!.visibility = View.VISIBLE
                MainActivity.viewSeparator!!.visibility = View.VISIBLE
                MainActivity.optionLayout!!.visibility = View.VISIBLE
                MainActivity.adLayout!!.visibility = View.VISIBLE
                // The all-files viewer uses its own static topBar, bottomBar and popupMenu, but
                // the same MainActivity views as the favourites branch.
                PagerAnimationViewAllfile.topBar!!.visibility = View.GONE
                owner.fastview!!.visibility = View.GONE
                PagerAnimationViewAllfile.bottomBar!!.visibility = View.GONE
                PagerAnimationViewAllfile.popupMenu!!.visibility = View.GONE

                val animator = PagerAnimationViewAllfile.listAnimator
                if (animator != null) {
                    if (animator.isReady) {
                        animator.exit(false)
                    } else if (animator.requestedId != null) {
                        animator.exit(false)
                    } else {
                        Log.e("PagerAnimationView", "Animator is not ready or enter() was not called before exit().")
                    }
                } else {
                    Log.e("PagerAnimationView", "listAnimator is null. Check initialization.")
                }

            }


            5 -> {
                PagerAnimationViewAllfile.popupMenu!!.visibility = View.GONE
                // Speed n from 1 to 5 maps to task type n minus one with these periods; for
                // example speed 2 schedules type 1 every 2000 ms.
                val smallDuration = 1000L
                val mediumDuration = 2000L
                val largeDuration = 3000L
                val extraExtraExtraLargeDuration = 4000L
                val zoomDuration = 5000L

                // The delay is read where the slideshow starts, so one chosen in Settings applies.
                owner.slideshow_value = owner.context.getSharedPreferences("Slideshow", 0).getInt("Slideshow", 0)
                val slideshowSpeed = owner.slideshow_value

                // Starts the slideshow timer; markRunning also flags the slideshow and saves the current page
                fun startSlideshow(taskType: Int, period: Long, markRunning: Boolean) {
                    if (markRunning) {
                        owner.slideShowRunning = true

                        // lastPage is only saved when an adapter exists. The pager itself is
                        // dereferenced below either way.
                        if (PagerAnimationViewAllfile.mediaPagerAdapter != null) {
                            owner.lastPage = PagerAnimationViewAllfile.pager!!.currentItem
                        }
                    }
                    owner.hideControls()
                    owner.handlernew = Handler()
                    // A new Handler, runnable and Timer are made on each start, and the timer
                    // replaces the static hideTimer.
                    val progressRunnable = ProgressRunnable(25)
                    PagerAnimationViewAllfile.hideTimer = Timer()
                    // The pager's scroll duration factor is set before the first tick, since the
                    // schedule below runs its first task with no delay.
                    PagerAnimationViewAllfile.pager!!.setScrollDurationFactor(5.0)

                    // A delay of 0 fires the first SlideshowTimerTask immediately, then once per
                    // period on the Timer's background thread.
                    PagerAnimationViewAllfile.hideTimer!!.schedule(
                        SlideshowTimerTask(owner, progressRunnable, taskType),
                        0L, period
                    )
                }

                // lineview is hidden before any speed is chosen, so it stays hidden even when the
                // fallback start fails.
                owner.lineview!!.visibility = View.GONE

                // Every speed option marks the slideshow as running when it starts the timer
                when (slideshowSpeed) {
                    1 -> startSlideshow(0, smallDuration, true)
                    2 -> startSlideshow(1, mediumDuration, true)
                    3 -> startSlideshow(2, largeDuration, true)
                    4 -> startSlideshow(3, extraExtraExtraLargeDuration, true)
                    5 -> startSlideshow(4, zoomDuration, true)
                    else -> try {
                        // If slideShowDuration throws, that happens before startSlideshow runs,
                        // so nothing is started or changed. Timer.schedule also throws
                        // IllegalArgumentException for a period of zero or less, and that is
                        // caught here too.
                        startSlideshow(5, owner.slideShowDuration.toLong(), true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }


            else -> {
                PagerAnimationViewAllfile.popupMenu!!.visibility = View.GONE
                // Initialize the dialog
                PagerAnimationViewAllfile.activityDialog = BottomSheetDialog(owner.activity!!)
                val rect = DialogUtils.prepareDialog(PagerAnimationViewAllfile.activityDialog, 1)
                owner.activity!!.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(rect)

                // Set dialog properties
                PagerAnimationViewAllfile.activityDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                PagerAnimationViewAllfile.activityDialog!!.setContentView(R.layout.dialog_rename)
                PagerAnimationViewAllfile.activityDialog!!.setCancelable(false)
                PagerAnimationViewAllfile.activityDialog!!.setCanceledOnTouchOutside(false)
                PagerAnimationViewAllfile.activityDialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                PagerAnimationViewAllfile.activityDialog!!.window!!.setBackgroundDrawableResource(R.color.transperent)

                // Adjust the dialog size
                val width = (rect.width() * 0.8).toInt() // 80% of screen width
                // The height is WRAP_CONTENT, so only the width comes from the visible frame.
                PagerAnimationViewAllfile.activityDialog!!.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)

                // Customize the dialog layout

                val bottomSheetView =
                    PagerAnimationViewAllfile.activityDialog!!.findViewById<View>(R.id.design_bottom_sheet)
                // design_bottom_sheet is the Material container inside a BottomSheetDialog. The
                // safe call skips the background change when the view is not found.
                bottomSheetView?.setBackgroundResource(android.R.color.transparent)

                // Set up dialog elements
                val folderName = PagerAnimationViewAllfile.activityDialog!!.findViewById<EditText>(R.id.edit_text)!!
                // Resolve the path of the current media item
                val mediaitem = PagerAnimationViewAllfile.getMediaItem(owner.getCurrentPosition())

                val  mediaFilePath = mediaitem!!.path
                val mediaContentUri = Uri.fromFile(File(mediaFilePath))
                // MediaUtils.getPathFromUri turns the file Uri back into a path, and the MediaStore
                // queries below match that path against the DATA column.
                val mediaPath = MediaUtils.getPathFromUri(owner.activity!!, mediaContentUri).toString()

                var mediaInfo: MediaInfo? = null
                if (!TextUtils.isEmpty(mediaPath)) {
                    // Prepare media information
                    val projectionImage = arrayOf(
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
                    // The projections use MediaStore constants, while the reads below use their
                    // raw values such as _id, _data, _size, datetaken and _display_name. Both name
                    // the same columns, so order within each projection does not matter.
                    val projectionVideo = arrayOf(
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
                        if (MediaUtils.isOrientationSupported()) {
                            MediaStore.Video.Media.ORIENTATION
                        } else {
                            "0 AS orientation"
                        },
                        MediaStore.Video.Media.DURATION  // Include duration for video
                    )

                    // Query for image and video
                    val cursorImage = owner.activity!!.getContentResolver().query(
                        owner.CONTENT_URI_PHOTO!!, projectionImage, MediaStore.Images.Media.DATA + " =?", arrayOf(
                            mediaPath
                        ),
                        null
                    )
                    val cursorVideo = owner.activity!!.getContentResolver().query(
                        owner.CONTENT_URI_VIDEO!!, projectionVideo, MediaStore.Video.Media.DATA + " =?", arrayOf(
                            mediaPath
                        ),
                        null
                    )
                    // Read the first row of the first cursor that has results
                    val cursors = ArrayList<Cursor>()
                    if (cursorImage != null && cursorImage.count > 0) {
                        cursors.add(cursorImage)
                    }
                    if (cursorVideo != null && cursorVideo.count > 0) {
                        cursors.add(cursorVideo)
                    }
                    // Each cursor in the list is tried in order. One without a first row is closed
                    // and the next is tried; the first one with a row fills mediaInfo and ends the
                    // loop.
                    for (cursor in cursors) {
                        if (cursor.moveToNext()) {
                            val info = MediaInfo()
                            mediaInfo = info
                            info.id = cursor.getLong(cursor.getColumnIndex("_id")).toString()
                            info.path = cursor.getString(cursor.getColumnIndex("_data"))
                            info.dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"))
                            info.size = cursor.getLong(cursor.getColumnIndex("_size"))
                            info.bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"))
                            info.width = cursor.getInt(cursor.getColumnIndex("width"))
                            info.height = cursor.getInt(cursor.getColumnIndex("height"))
                            info.displayName = cursor.getString(cursor.getColumnIndex("_display_name"))
                            info.mimeType = cursor.getString(cursor.getColumnIndex("mime_type"))
                            info.orientation = cursor.getInt(cursor.getColumnIndex("orientation"))
                            info.dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"))
                            // Only the video projection has a duration column
                            val durationIndex = cursor.getColumnIndex("duration")
                            if (durationIndex != -1) {
                                info.duration = cursor.getLong(durationIndex)
                                info.mediaType = MediaType.VIDEO
                            } else {
                                info.mediaType = MediaType.PHOTO
                            }
                            try {
                                cursor.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // break skips the close below, which is safe here because the cursor
                            // was already closed just above.
                            break
                        }
                        try {
                            cursor.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // With no store row the dialog takes the file's own name, and with no id the
                // rename touches the file alone.
                if (mediaInfo == null) mediaInfo = MediaInfo.ofFile(mediaFilePath)
                // The record, from MediaStore or from the file, is stored on the static
                // fileEditRecord before the dialog opens.
                PagerAnimationViewAllfile.fileEditRecord=mediaInfo

                // Split the file name at the dot into base name and extension
                val name = mediaInfo!!.displayName
                PagerAnimationViewAllfile.getMediaItem(owner.getCurrentPosition())!!
                // Despite the name, indexOf finds the first dot, so "clip.final.mp4" gives str
                // "clip" and str2 ".final.mp4".
                val lastDotIndex = name.indexOf(".")

                if (lastDotIndex != -1) {
                    // Split the string into two parts
                    owner.str = name.substring(0, lastDotIndex)
                    owner.str2 = name.substring(lastDotIndex)
                } else {
                    // If there's no dot, just use the entire name
                    owner.str = name
                }

                // Update the text view with the base file name
                folderName.setText(owner.str)
                val finalMediaitem = PagerAnimationViewAllfile.getMediaItem(owner.getCurrentPosition())
                val finalMediaFilePath = finalMediaitem!!.path
                // mediaFile is built from the media item's own path, not from the path stored in
                // MediaStore.
                PagerAnimationViewAllfile.mediaFile = File(finalMediaFilePath)

                // The confirm listener receives the edit box and the owner; fileEditRecord and
                // mediaFile are already set by this point.
                PagerAnimationViewAllfile.activityDialog!!.findViewById<TextView>(R.id.btn_yes)!!.setOnClickListener(
                    ConfirmClickListener2(
                        11,
                        folderName,
                        owner
                    )
                )
                PagerAnimationViewAllfile.activityDialog!!.findViewById<TextView>(R.id.btn_no)!!
                    .setOnClickListener(CancelClickListener2(7))


                // Show the dialog
                PagerAnimationViewAllfile.activityDialog!!.show()
            }
        }
    }
}
