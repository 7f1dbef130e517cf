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
import java.io.File
import java.util.ArrayList
import java.util.Timer

/**
 * action picks the behaviour. 0 and 1 open the album dialog with false or true, 2 and 3 dismiss
 * it, 4 leaves the viewer, 5 starts the slideshow, and any other value opens the rename dialog.
 */
class PagerClickListener(
    val owner: PagerAnimationViewAllfile,
    val action: Int,
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {

            0 -> {
                PagerAnimationViewAllfile.popupMenu!!.visibility = View.GONE
                val item = owner.currentItem
                // The path decides whether the image or the video album dialog opens. 0 and 1
                // differ only in the flag passed.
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
                // The main screen's bars are shown and the viewer's bars are hidden before the
                // exit animation starts.
                MainActivity.toolbar!!.visibility = View.VISIBLE
                MainActivity.viewSeparator!!.visibility = View.VISIBLE
                MainActivity.optionLayout!!.visibility = View.VISIBLE
                MainActivity.adLayout!!.visibility = View.VISIBLE
                PagerAnimationViewAllfile.topBar!!.visibility = View.GONE
                owner.fastview!!.visibility = View.GONE
                PagerAnimationViewAllfile.bottomBar!!.visibility = View.GONE
                PagerAnimationViewAllfile.popupMenu!!.visibility = View.GONE

                val animator = PagerAnimationViewAllfile.listAnimator
                if (animator != null) {
                    // exit2 runs when the key matched or the animator is busy. In any other state,
                    // the views are hidden without an exit animation and only a log line is
                    // written.
                    if (animator.isKeyMatched) {
                        animator.exit2(false)
                    } else if (animator.isBusy) {
                        animator.exit2(false)
                    } else {
                        Log.e("PagerAnimationView", "Animator is not ready or enter() was not called before exit().")
                    }
                } else {
                    Log.e("PagerAnimationView", "listAnimator is null. Check initialization.")
                }

            }


            5 -> {
                PagerAnimationViewAllfile.popupMenu!!.visibility = View.GONE
                val smallDuration = 1000L
                val mediumDuration = 2000L
                val largeDuration = 3000L
                val extraExtraExtraLargeDuration = 4000L
                val zoomDuration = 5000L

                val slideshowSpeed = owner.slideShowSpeed

                // Starts the slideshow timer; markRunning also flags the slideshow and saves the current page
                fun startSlideshow(taskType: Int, period: Long, markRunning: Boolean) {
                    if (markRunning) {
                        owner.setSlideShowRunning(true)

                        // pagerPosition is only saved when an adapter exists. The pager itself is
                        // dereferenced below either way.
                        if (PagerAnimationViewAllfile.pagerAdapter != null) {
                            PagerAnimationViewAllfile.pagerPosition = PagerAnimationViewAllfile.pager!!.currentItem
                        }
                    }
                    owner.hideControls()
                    owner.setHandlernew(Handler())
                    val progressRunnable: ProgressRunnable<Int> = ProgressRunnable<Int>(25)
                    PagerAnimationViewAllfile.hideTimer = Timer()
                    PagerAnimationViewAllfile.pager!!.setScrollDurationFactor(5.0)

                    // The delay is 0, so the first task runs at once and then repeats every
                    // period. For example, speed 2 runs task type 1 every 2000 ms.
                    PagerAnimationViewAllfile.hideTimer!!.schedule(
                        SlideshowTask(owner, progressRunnable, taskType),
                        0L, period
                    )
                }

                owner.lineview!!.visibility = View.GONE

                // Speed option 4 starts the timer without marking the slideshow as running
                when (slideshowSpeed) {
                    // For speeds 1 to 5, the task type is the speed minus 1 and the period is the
                    // speed times 1000 ms. Any other value uses task type 5 and the owner's own
                    // duration.
                    1 -> startSlideshow(0, smallDuration, true)
                    2 -> startSlideshow(1, mediumDuration, true)
                    3 -> startSlideshow(2, largeDuration, true)
                    4 -> startSlideshow(3, extraExtraExtraLargeDuration, false)
                    5 -> startSlideshow(4, zoomDuration, true)
                    else -> try {
                        // If getSlideShowDuration throws, that happens before startSlideshow runs,
                        // so nothing is started or changed. Timer.schedule also throws
                        // IllegalArgumentException for a period of zero or less, and that is
                        // caught here too.
                        startSlideshow(5, owner.getSlideShowDuration(), true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }


            else -> {
                PagerAnimationViewAllfile.popupMenu!!.visibility = View.GONE
                // Initialize the dialog
                PagerAnimationViewAllfile.activityDialog = BottomSheetDialog(owner.getActivity())
                // The rect is overwritten with the visible display frame, so the dialog width
                // comes from the visible window. For example, a 1080 px frame gives 864 px.
                val rect = DialogUtils.getDialogRect(PagerAnimationViewAllfile.activityDialog, 1)
                owner.getActivity().getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(rect)

                // Set dialog properties
                PagerAnimationViewAllfile.activityDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                PagerAnimationViewAllfile.activityDialog!!.setContentView(R.layout.dialog_rename)
                // Back press and outside touches cannot close the dialog, so only the two buttons
                // can end it.
                PagerAnimationViewAllfile.activityDialog!!.setCancelable(false)
                PagerAnimationViewAllfile.activityDialog!!.setCanceledOnTouchOutside(false)
                PagerAnimationViewAllfile.activityDialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                // This replaces the transparent ColorDrawable set above; the later call is the one
                // that takes effect.
                PagerAnimationViewAllfile.activityDialog!!.window!!.setBackgroundDrawableResource(R.color.transperent)

                // Adjust the dialog size
                val width = (rect.width() * 0.8).toInt() // 80% of screen width
                PagerAnimationViewAllfile.activityDialog!!.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)

                // Customize the dialog layout

                val bottomSheetView =
                    PagerAnimationViewAllfile.activityDialog!!.findViewById<View>(R.id.design_bottom_sheet)
                bottomSheetView?.setBackgroundResource(android.R.color.transparent)

                // Set up dialog elements
                val folderName = PagerAnimationViewAllfile.activityDialog!!.findViewById<EditText>(R.id.edit_text)
                // Resolve the path of the current media item
                val mediaitem = PagerAnimationViewAllfile.getMediaItem(owner.getCurrentPosition())

                val  mediaFilePath = mediaitem!!.path
                val mediaContentUri = Uri.fromFile(File(mediaFilePath))
                // MediaUtils.getPath turns the file Uri back into a path, and the MediaStore
                // queries below match that path against the DATA column.
                val mediaPath = MediaUtils.getPath(owner.getActivity(), mediaContentUri).toString()

                var mediaInfo: MediaInfo? = null
                // When mediaPath is empty, or no cursor has a row, mediaInfo stays null.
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
                            // The "0 AS orientation" alias keeps a column named orientation in the
                            // result, so the orientation lookup below finds an index on every
                            // platform.
                            MediaStore.Video.Media.ORIENTATION
                        } else {
                            "0 AS orientation"
                        },
                        MediaStore.Video.Media.DURATION  // Include duration for video
                    )

                    // Query for image and video
                    val cursorImage = owner.getActivity().getContentResolver().query(
                        owner.CONTENT_URI_PHOTO!!, projectionImage, MediaStore.Images.Media.DATA + " =?", arrayOf(
                            mediaPath
                        ),
                        null
                    )
                    val cursorVideo = owner.getActivity().getContentResolver().query(
                        owner.CONTENT_URI_VIDEO!!, projectionVideo, MediaStore.Video.Media.DATA + " =?", arrayOf(
                            mediaPath
                        ),
                        null
                    )
                    // Read the first row of the first cursor that has results
                    val cursors = ArrayList<Cursor>()
                    // The image cursor is added before the video cursor, so if the path matches a
                    // row in both, the image row is the one read. Null or empty cursors are left
                    // out of the list.
                    if (cursorImage != null && cursorImage.count > 0) {
                        cursors.add(cursorImage)
                    }
                    if (cursorVideo != null && cursorVideo.count > 0) {
                        cursors.add(cursorVideo)
                    }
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
                            // getColumnIndex returns -1 for a column the projection lacks. Only
                            // the video projection requests duration, so -1 here marks the row as
                            // a photo.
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
                            break
                        }
                        // A cursor whose moveToNext fails is closed here, and the loop goes on to
                        // the next cursor.
                        try {
                            cursor.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                PagerAnimationViewAllfile.mediaInfo=mediaInfo

                // Split the file name at the dot into base name and extension
                val name = mediaInfo!!.displayName
                PagerAnimationViewAllfile.getMediaItem(owner.getCurrentPosition())!!
                val lastDotIndex = StringHelper.indexOfFrom(name, ".", 6)

                // If an index is found, str gets the text before it and str2 gets the dot and
                // everything after. For example, index 7 in "holiday.jpg" gives "holiday" and
                // ".jpg". Otherwise str2 is not assigned here.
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
                // currentFile is taken from the item at the current position when the dialog
                // opens, before either button is pressed.
                PagerAnimationViewAllfile.currentFile = File(finalMediaFilePath)

                PagerAnimationViewAllfile.activityDialog!!.findViewById<TextView>(R.id.btn_yes).setOnClickListener(
                    ConfirmClickListener2(
                        11,
                        folderName,
                        owner
                    )
                )
                PagerAnimationViewAllfile.activityDialog!!.findViewById<TextView>(R.id.btn_no)
                    .setOnClickListener(CancelClickListener2(7))


                // Show the dialog
                PagerAnimationViewAllfile.activityDialog!!.show()
            }
        }
    }
}
