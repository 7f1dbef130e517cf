/*
 * Routes the viewer's menu and toolbar taps, by action number, to work on a PagerAnimationView:
 * closing or opening the popup menu, building a rename dialog, opening an album chooser, leaving
 * the viewer, starting a timed slideshow or rotating the pager. Much of this state lives in
 * statics on PagerAnimationView and FolderAllImageActivity, such as securityDialog, viewPager,
 * animationHelper and currentFile, so this listener reads and replaces values that other code
 * shares. The rename path looks up the current file in MediaStore to fill a MediaInfo and splits
 * its display name. It then hands the edit field to ConfirmClickListener2 before showing the
 * dialog.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.database.Cursor
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import java.io.File
import java.util.Timer

class DismissClickListener(
    val pagerView: PagerAnimationView,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                pagerView.rl_popup_menu!!.setVisibility(View.GONE)
            }
            1 -> {
                pagerView.rl_popup_menu!!.setVisibility(View.GONE)
                // Create the rename dialog
                PagerAnimationView.securityDialog  = BottomSheetDialog(pagerView.activity!!)
                // prepareDialog returns the rectangle that the next line fills with the visible
                // window frame; its width sizes the dialog below.
                val screenSize =  DialogUtils.prepareDialog(PagerAnimationView.securityDialog!!, 1)
                pagerView.activity!!. getWindow().getDecorView().getWindowVisibleDisplayFrame(screenSize)
                PagerAnimationView.securityDialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(0))
                PagerAnimationView.securityDialog!!.setContentView(R.layout.dialog_rename)
                // With both of these off, neither the back key nor a tap outside closes the
                // dialog.
                PagerAnimationView.securityDialog !!.setCancelable(false)
                PagerAnimationView.securityDialog !!.setCanceledOnTouchOutside(false)
                PagerAnimationView.securityDialog !!.getWindow()!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

                // This replaces the drawable set above; the following call sizes the window to 80%
                // of the visible width, e.g. a 1080 px frame gives 864 px, with the height
                // wrapping its content.
                PagerAnimationView.securityDialog !!.getWindow()!!.setBackgroundDrawableResource(R.color.transperent)

                (PagerAnimationView. securityDialog !!.getWindow()!!.setLayout((screenSize.width() * 0.8).toInt(),
                    LinearLayout.LayoutParams.WRAP_CONTENT))

                val bottomSheetInternal: View? = PagerAnimationView.securityDialog !!.findViewById(
                    R.id.design_bottom_sheet
                )
                // design_bottom_sheet is the Material bottom-sheet container; clearing its
                // background leaves only the rename layout's own look, and the safe call covers
                // its absence.
                bottomSheetInternal?.setBackgroundResource(android.R.color.transparent)
                // The field is typed as TextView but cast from EditText, so setText below fills
                // the editable text.
                val rename: TextView = PagerAnimationView.securityDialog !!.findViewById<View>(
                    R.id.edit_text
                ) as EditText
                val filename: String
                // The pager item's path becomes a file Uri, and MediaUtils turns it back into the
                // path string used as the MediaStore key.
                val imageItem = PagerAnimationView.getPagerItem(pagerView.getCurrentPosition())
                val contentUri = Uri.fromFile(File(imageItem!!.path))
                filename = (MediaUtils.getPathFromUri(pagerView.activity!!, contentUri)).toString()
                var mediaInfo: MediaInfo? = null
                // An empty filename skips both queries and leaves mediaInfo null.
                if (!TextUtils.isEmpty(filename)) {
                    val proj = arrayOf(
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.DATA,
                        MediaStore.Images.ImageColumns.DATE_MODIFIED,
                        MediaStore.Images.ImageColumns.SIZE,
                        MediaStore.Images.ImageColumns.BUCKET_ID,
                        MediaStore.Images.ImageColumns.WIDTH,
                        MediaStore.Images.ImageColumns.DATE_TAKEN,
                        MediaStore.Images.ImageColumns.HEIGHT,
                        MediaStore.Images.ImageColumns.MIME_TYPE,
                        MediaStore.Images.ImageColumns.ORIENTATION,
                        MediaStore.Images.ImageColumns.DISPLAY_NAME
                    )
                    // The video projection adds DURATION, which the image projection lacks, and
                    // that difference tells the two cursors apart below; where orientation is not
                    // supported, the literal "0 AS orientation" keeps the column present and
                    // reading 0.
                    val proj2 = arrayOf(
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
                        if (MediaUtils.isOrientationSupported()
                        ) MediaStore.Video.Media.ORIENTATION else "0 AS " + MediaStore.Video.Media.ORIENTATION,
                        MediaStore.Video.Media.DURATION
                    )
                    // Both tables are queried for rows whose DATA column equals the path exactly,
                    // since the item's type is not known at this point.
                    val imageCursor = pagerView.activity!!.contentResolver.query(
                        pagerView.contentUriPhoto!!,
                        proj,
                        MediaStore.Images.Media.DATA + " =?",
                        arrayOf(filename),
                        null
                    )
                    val videoCursor = pagerView.activity!!.contentResolver.query(
                        pagerView.contentUriVideo!!,
                        proj2,
                        MediaStore.Video.Media.DATA + " =?",
                        arrayOf(filename),
                        null
                    )
                    val list = ArrayList<Cursor?>()
                    // Null or empty cursors are dropped, and the image cursor is added first, so
                    // when both tables match, the image row is the one read.
                    if (imageCursor != null && imageCursor.count > 0) {
                        list.add(imageCursor)
                    }
                    if (videoCursor != null && videoCursor.count > 0) {
                        list.add(videoCursor)
                    }
                    for (cursor in list) {
                        // Only the first row of a cursor is read; after filling mediaInfo the
                        // cursor is closed and the loop stops, while a cursor with no row is
                        // closed and the next one is tried.
                        if (cursor!!.moveToNext()) {
                            mediaInfo = MediaInfo()
                            // Image column constants are used for both cursors; for these fields
                            // they name the same MediaStore columns as the video ones.
                            mediaInfo.id = cursor.getLong(
                                cursor.getColumnIndex(
                                    MediaStore.Images.ImageColumns._ID
                                )
                            ).toString()
                            mediaInfo.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                            mediaInfo.dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED))
                            mediaInfo.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE))
                            mediaInfo.bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID))
                            mediaInfo.width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH))
                            mediaInfo.height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT))
                            mediaInfo.displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME))
                            mediaInfo.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE))
                            mediaInfo.orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION))
                            mediaInfo.dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN))
                            // getColumnIndex gives -1 for a column not in the projection, so an
                            // image cursor yields PHOTO, and a video cursor yields VIDEO with its
                            // duration.
                            val column = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
                            if (column != -1) {
                                mediaInfo.duration = cursor.getLong(column)
                                mediaInfo.mediaType = MediaType.VIDEO
                            } else {
                                mediaInfo.mediaType = MediaType.PHOTO
                            }
                            // A failure while closing is only printed and does not stop the rename
                            // setup.
                            try {
                                cursor.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            break
                        }
                        try {
                            cursor.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // The current item must be indexed in MediaStore; with no matching row, or an
                // empty filename, the dialog takes the file's own name, and with no id the rename
                // touches the file alone.
                if (mediaInfo == null) mediaInfo = MediaInfo.ofFile(imageItem.path)
                // The chosen MediaInfo is published on the shared animationHelper static.
                PagerAnimationView.animationHelper  = mediaInfo
                val name = mediaInfo!!.displayName
                // The result is discarded; the !! still throws if the current position has no
                // item.
                PagerAnimationView.getPagerItem(pagerView.getCurrentPosition())!!
                // The name splits at its first dot, so "IMG.01.jpg" gives "IMG" and ".01.jpg";
                // with no dot the whole name becomes the base and fileExtension is not assigned
                // here.
                val indexOf = name.indexOf(".")
                if (indexOf != -1) {
                    pagerView.fileNameWithoutExtension = name.substring(0, indexOf)
                    pagerView.fileExtension = name.substring(indexOf)
                } else {
                    pagerView.fileNameWithoutExtension = name
                }
                // The field shows only the base name, so the user edits it without the extension.
                rename.setText(pagerView.fileNameWithoutExtension)
                val imageItem1 = PagerAnimationView.getPagerItem(pagerView.getCurrentPosition())
                // currentFile comes from the pager item's own path, not from the MediaStore row.
                PagerAnimationView  .currentFile = File(imageItem1!!.path)
                (PagerAnimationView. securityDialog !!.findViewById<View>(R.id.btn_yes) as TextView).setOnClickListener(
                    ConfirmClickListener2(10, rename, pagerView )
                )
                (PagerAnimationView.securityDialog !!.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(
                    CancelClickListener2(6)
                )
                // The statics and the button listeners are all set before show: the yes button
                // gets the edit field and the pager, and the no button gets only the number 6.
                PagerAnimationView.securityDialog!!.show()
            }
            2 -> {
                pagerView.rl_popup_menu!!.setVisibility(View.GONE)
                // Actions 2 and 3 share a shape: the current item's isVideo flag picks the image
                // or video album dialog, with action 2 passing false and action 3 passing true; a
                // null current item makes the !! throw.
                val currentItem = pagerView.currentItem
                if (!currentItem!!.isVideo) {
                    pagerView.showImageAlbumDialog(false)
                } else {
                    pagerView.showVideoAlbumDialog(false)
                }
            }
            3 -> {
                pagerView.rl_popup_menu!!.setVisibility(View.GONE)
                val currentItem = pagerView.currentItem
                if (!currentItem!!.isVideo) {
                    pagerView.showImageAlbumDialog(true)
                } else {
                    pagerView.showVideoAlbumDialog(true)
                }
            }
            4 -> {
                // Actions 4 and 5 both just dismiss the album dialog.
                pagerView.albumDialog!!.dismiss()
            }
            5 -> {
                pagerView.albumDialog!!.dismiss()
            }
            6 -> {
                // Action 6 brings back the folder screen's toolbar and viewSet, hides the pager's
                // top bar, fast view, bottom bar and popup, then runs the exit animation.
                FolderAllImageActivity.toolbar!!.setVisibility(View.VISIBLE)
                FolderAllImageActivity.viewSet!!.setVisibility(View.VISIBLE)
                pagerView.rl_top!!.setVisibility(View.GONE)
                pagerView.fastview!!.setVisibility(View.GONE)
                pagerView.ll_bottom!!.setVisibility(View.GONE)
                pagerView.rl_popup_menu!!.setVisibility(View.GONE)

                val animator = pagerView.listAnimator

// Ensure animator is initialized
                if (animator != null) {
                    // Check if ListAnimator is in a valid state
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
            7 -> {
                pagerView.rl_popup_menu!!.setVisibility(View.GONE)
                // Slideshow values 1 to 5 give a tick period of that many seconds, e.g. 3 gives
                // 3000 ms, and pass the value minus one as the task's index; any other value uses
                // slideShowDuration in ms with index 5.
                if (pagerView.slideshowValue == 1) {
                    pagerView.lineview!!.setVisibility(View.GONE)
                    // When pagerData exists, the page index at which the show starts is stored on
                    // the shared lastSlideshowValue.
                    pagerView.slideShowRunning = true
                    if (PagerAnimationView.pagerData != null) {
                        PagerAnimationView.lastSlideshowValue = PagerAnimationView.viewPager!!.getCurrentItem()
                    }

                    pagerView.hideControls()
                    // A new Handler and Timer are made on each start; the no-argument Handler
                    // binds to the calling thread's looper, which for a click is the UI thread.
                    pagerView.handlernew = Handler()
                    val progressRunnable = ProgressRunnable(20)
                    pagerView.swipeTimer = Timer()
                    PagerAnimationView.viewPager!!.setScrollDurationFactor(5.0)
                    // A delay of 0 runs the first tick at once; Timer then repeats it with 1000 ms
                    // between runs.
                    pagerView.swipeTimer!!.schedule(SlideshowTimerTask(pagerView, progressRunnable, 0), 0, 1000)
                } else if (pagerView.slideshowValue == 2) {
                    pagerView.lineview!!.setVisibility(View.GONE)
                    pagerView.slideShowRunning = true
                    if (PagerAnimationView.pagerData != null) {
                        PagerAnimationView.lastSlideshowValue = PagerAnimationView.viewPager!!.getCurrentItem()
                    }

                    pagerView.hideControls()
                    pagerView.handlernew = Handler()
                    val progressRunnable = ProgressRunnable(20)
                    pagerView.swipeTimer = Timer()
                    PagerAnimationView.viewPager!!.setScrollDurationFactor(5.0)
                    pagerView.swipeTimer!!.schedule(SlideshowTimerTask(pagerView, progressRunnable, 1), 0, 2000)
                } else if (pagerView.slideshowValue == 3) {
                    pagerView.lineview!!.setVisibility(View.GONE)
                    pagerView.slideShowRunning = true
                    if (PagerAnimationView.pagerData != null) {
                        PagerAnimationView.lastSlideshowValue = PagerAnimationView.viewPager!!.getCurrentItem()
                    }

                    pagerView.hideControls()
                    pagerView.handlernew = Handler()
                    val progressRunnable = ProgressRunnable(20)
                    pagerView.swipeTimer = Timer()
                    PagerAnimationView.viewPager!!.setScrollDurationFactor(5.0)
                    pagerView.swipeTimer!!.schedule(SlideshowTimerTask(pagerView, progressRunnable, 2), 0, 3000)
                } else if (pagerView.slideshowValue == 4) {
                    pagerView.lineview!!.setVisibility(View.GONE)
                    pagerView.slideShowRunning = true
                    pagerView.hideControls()
                    pagerView.handlernew = Handler()
                    val progressRunnable = ProgressRunnable(20)
                    pagerView.swipeTimer = Timer()
                    PagerAnimationView.viewPager!!.setScrollDurationFactor(5.0)
                    pagerView.swipeTimer!!.schedule(SlideshowTimerTask(pagerView, progressRunnable, 3), 0, 4000)
                } else if (pagerView.slideshowValue == 5) {
                    pagerView.lineview!!.setVisibility(View.GONE)
                    pagerView.slideShowRunning = true
                    if (PagerAnimationView.pagerData != null) {
                        PagerAnimationView.lastSlideshowValue = PagerAnimationView.viewPager!!.getCurrentItem()
                    }

                    pagerView.hideControls()
                    pagerView.handlernew = Handler()
                    val progressRunnable = ProgressRunnable(20)
                    pagerView.swipeTimer = Timer()
                    PagerAnimationView.viewPager!!.setScrollDurationFactor(5.0)
                    pagerView.swipeTimer!!.schedule(SlideshowTimerTask(pagerView, progressRunnable, 4), 0, 5000)
                } else {
                    pagerView.lineview!!.setVisibility(View.GONE)
                    // Only this branch catches exceptions and prints them, e.g. the
                    // IllegalArgumentException that Timer.schedule throws for a slideShowDuration
                    // of zero or less.
                    try {
                        pagerView.slideShowRunning = true
                        if (PagerAnimationView.pagerData != null) {
                            PagerAnimationView.lastSlideshowValue = PagerAnimationView.viewPager!!.getCurrentItem()
                        }

                        pagerView.hideControls()
                        pagerView.handlernew = Handler()
                        val progressRunnable = ProgressRunnable(20)
                        pagerView.swipeTimer = Timer()
                        PagerAnimationView.viewPager!!.setScrollDurationFactor(5.0)
                        pagerView.swipeTimer!!.schedule(
                            SlideshowTimerTask(pagerView, progressRunnable, 5),
                            0,
                            pagerView.slideShowDuration.toLong()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Action 9 is the rotate icon: a quarter turn of the pager, as the other viewers do.
            9 -> {
                // Each tap adds 90 degrees, so the rotation goes 90, 180, 270, 360 and on, because
                // the value is never wrapped.
                PagerAnimationView.viewPager!!.rotation = PagerAnimationView.viewPager!!.rotation + 90.0f
            }
            else -> {
                // Any action not matched above, 8 among them, makes the popup menu visible.
                pagerView.rl_popup_menu!!.setVisibility(View.VISIBLE)
            }
        }
    }
}
