/*
 * Dispatches clicks from the private-image pager viewer to one of several actions, chosen by the
 * integer given at construction. It reads and changes state that lives mostly in
 * PagerAnimationViewPrivateImage's static fields and partly on the owning viewer instance. Codes 0
 * and 1 open the image or video album dialog depending on the current item's path, codes 2 and 3
 * dismiss that dialog, code 4 returns to the lock screen and runs the list exit animation, and
 * code 5 starts a timed slideshow. Any other code opens a rename dialog: it first fills a
 * MediaInfo from MediaStore or, failing that, from the file itself, then wires the entered name to
 * ConfirmClickListener2. Every branch dereferences shared views with !!, so those views must exist
 * before a click arrives.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.database.Cursor
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.lanbetec.photovideoalbum.Lock.PrivateLockActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage
import java.io.File
import java.util.Timer

/**
 * One instance is bound per control. action stays fixed for its lifetime, and view2 is the viewer
 * whose own state (current item, dialogs, slideshow fields) the branches read and set.
 */
class PagerAnimationClickHandler(
        val view2: PagerAnimationViewPrivateImage,
        val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val owner = view2

       // This when is the only dispatch. An unknown code falls through to the rename branch rather
       // than doing nothing, so a new code needs its own case above else.
       when(action) {
           0 -> {
               (PagerAnimationViewPrivateImage.popupMenuLayout)!!.visibility = View.GONE


               // The item comes from owner.currentItem; if it is null, this throws after the popup
               // menu is already hidden and before any dialog opens.
               val currentItem = owner.currentItem!!
               if (PagerAnimationViewPrivateImage.isImagePath(currentItem.path)) {
                   owner.showAlbumDialog(false)
               } else {
                   owner.showVideoAlbumDialog(false)
               }
           }
           // Routes the same way as code 0, but passes true to whichever album dialog it opens.
           1 -> {
               (PagerAnimationViewPrivateImage.popupMenuLayout)!!.visibility = View.GONE


               val currentItem = owner.currentItem!!
               if (PagerAnimationViewPrivateImage.isImagePath(currentItem.path)) {
                   owner.showAlbumDialog(true)
               } else {
                   owner.showVideoAlbumDialog(true)
               }
           }

           // Codes 2 and 3 both only close the album dialog opened by codes 0 and 1, so
           // albumDialog must be non-null by then.
           2 -> {
               owner.albumDialog!!.dismiss()
           }
           3 -> {
               owner.albumDialog!!.dismiss()
           }
           // Switches from the viewer back to the lock screen: the lock header, separator and lock
           // view become visible, and the viewer's bars, popup and fast view are hidden before the
           // exit animation starts.
           4 -> {
               PrivateLockActivity.header!!.visibility =View.VISIBLE
               PrivateLockActivity.viewsep!!.visibility=View.VISIBLE
               LockFragment.lockView!!.visibility=View.VISIBLE
               (PagerAnimationViewPrivateImage.topBarLayout)!!.visibility = View.GONE
               owner.fastview!!.visibility = View.GONE
               (PagerAnimationViewPrivateImage.bottomBarLayout)!!.visibility = View.GONE
               (PagerAnimationViewPrivateImage.popupMenuLayout)!!.visibility = View.GONE

               val listAnimator = PagerAnimationViewPrivateImage.listAnimator
               if (listAnimator != null) {
                   // exit(false) runs when the animator is ready or when requestedId holds a
                   // request; otherwise only an error is logged, and the visibility changes above
                   // stay in place.
                   if (listAnimator.isReady ) {
                       listAnimator.exit(false)
                   } else if (listAnimator.requestedId != null) {
                       listAnimator.exit(false)
                   } else {
                       Log.e("PagerAnimationView", "Animator is not ready or enter() was not called before exit().")
                   }
               } else {
                   Log.e("PagerAnimationView", "listAnimator is null. Check initialization.")
               }

           }
           5 ->{
               (PagerAnimationViewPrivateImage.popupMenuLayout)!!.visibility = View.GONE


               // The tick period follows slideshow_value. Mode n from 1 to 5 passes n-1 as the
               // task index and n seconds as the period, so mode 3 gives index 2 and 3000 ms. Any
               // other value uses index 5 and owner.slideShowDuration milliseconds.
               val slideshowMode = owner.slideshow_value
               if(slideshowMode == 1) {


                   owner.lineview!!.visibility = View.GONE

                   // slideShowRunning is set before the timer exists. The current pager index is
                   // saved to lastSavedPosition only when an adapter is present.
                   owner.slideShowRunning = true
                   if ( PagerAnimationViewPrivateImage.pagerAdapter != null) {
                        PagerAnimationViewPrivateImage.lastSavedPosition = PagerAnimationViewPrivateImage.mediaPager!!.getCurrentItem()
                   }
                   owner.hideControls()
                    // Handler() binds to the calling thread's Looper, here the thread delivering
                    // the click, while the Timer below runs its task on its own background thread.
                    owner.handlernew = Handler()
                   // Each tick turns the vault pager a page, as the other viewers' slideshows do.
                   val copyProgressRunnable = ProgressRunnable(32)
                    // A new Timer replaces the static one. With delay 0 the first tick fires at
                    // once, and later ticks repeat every 1000 ms with fixed delay.
                    PagerAnimationViewPrivateImage.slideshowTimer = Timer()
                    // The factor is applied before the first tick, so every page change the
                    // slideshow makes uses it.
                    PagerAnimationViewPrivateImage.mediaPager!!.setScrollDurationFactor(5.0)

                    PagerAnimationViewPrivateImage.slideshowTimer!!.schedule(SlideshowTimerTask(owner,copyProgressRunnable,0), 0L, 1000L)
               }  else if(slideshowMode == 2) {


                   owner.lineview!!.visibility = View.GONE

                   owner.slideShowRunning = true
                   if (PagerAnimationViewPrivateImage.pagerAdapter != null) {
                        PagerAnimationViewPrivateImage.lastSavedPosition =PagerAnimationViewPrivateImage.mediaPager!!.getCurrentItem()
                   }
                   owner.hideControls()
                    owner.handlernew = Handler()
                   val copyProgressRunnable = ProgressRunnable(32)
                    PagerAnimationViewPrivateImage.slideshowTimer = Timer()
                    PagerAnimationViewPrivateImage.mediaPager!!.setScrollDurationFactor(5.0)

                   PagerAnimationViewPrivateImage.slideshowTimer!!.schedule(
                       SlideshowTimerTask(
                           owner,
                           copyProgressRunnable,
                           1
                       ), 0L, 2000L
                   )
               }  else if(slideshowMode == 3) {


                   owner.lineview!!.visibility = View.GONE

                   owner.slideShowRunning = true
                   if (PagerAnimationViewPrivateImage.pagerAdapter != null) {
                        PagerAnimationViewPrivateImage.lastSavedPosition = PagerAnimationViewPrivateImage.mediaPager!!.getCurrentItem()
                   }
                   owner.hideControls()
                    owner.handlernew = Handler()
                   val copyProgressRunnable = ProgressRunnable(32)
                    PagerAnimationViewPrivateImage.slideshowTimer = Timer()
                    PagerAnimationViewPrivateImage.mediaPager!!.setScrollDurationFactor(5.0)

                   PagerAnimationViewPrivateImage.slideshowTimer!!.schedule(
                       SlideshowTimerTask(
                           owner,
                           copyProgressRunnable,
                           2
                       ), 0L, 3000L
                   )
               }  else if(slideshowMode == 4) {


                   owner.lineview!!.visibility = View.GONE

                   owner.slideShowRunning = true
                   if (PagerAnimationViewPrivateImage.pagerAdapter != null) {
                        PagerAnimationViewPrivateImage.lastSavedPosition = PagerAnimationViewPrivateImage.mediaPager!!.getCurrentItem()
                   }
                   owner.hideControls()
                    owner.handlernew = Handler()
                   val copyProgressRunnable = ProgressRunnable(32)
                    PagerAnimationViewPrivateImage.slideshowTimer = Timer()
                    PagerAnimationViewPrivateImage.mediaPager!!.setScrollDurationFactor(5.0)

                   PagerAnimationViewPrivateImage.slideshowTimer!!.schedule(
                       SlideshowTimerTask(
                           owner,
                           copyProgressRunnable,
                           3
                       ), 0L, 4000L
                   )
               }  else if(slideshowMode == 5) {


                   owner.lineview!!.visibility = View.GONE

                   owner.slideShowRunning = true
                   if ( PagerAnimationViewPrivateImage.pagerAdapter != null) {
                        PagerAnimationViewPrivateImage.lastSavedPosition =  PagerAnimationViewPrivateImage.mediaPager!!.getCurrentItem()
                   }
                   owner.hideControls()
                    owner.handlernew = Handler()
                   val copyProgressRunnable = ProgressRunnable(32)
                    PagerAnimationViewPrivateImage.slideshowTimer = Timer()
                    PagerAnimationViewPrivateImage.mediaPager!!.setScrollDurationFactor(5.0)

                   PagerAnimationViewPrivateImage.slideshowTimer!!.schedule(
                       SlideshowTimerTask(
                           owner,
                           copyProgressRunnable,
                           4
                       ), 0L, 5000L
                   )
               }  else
               {
                   owner.lineview!!.visibility = View.GONE

                   // Only this branch is wrapped in try. java.util.Timer.schedule throws
                   // IllegalArgumentException for a period that is not positive, so a
                   // slideShowDuration of 0 ends here with a printed stack trace, the controls
                   // already hidden and slideShowRunning already true.
                   try {
                        owner.slideShowRunning = true
                        if ( PagerAnimationViewPrivateImage.pagerAdapter != null) {
                             PagerAnimationViewPrivateImage.lastSavedPosition =PagerAnimationViewPrivateImage.mediaPager!!.getCurrentItem()
                        }
                        owner.hideControls()
                         owner.handlernew = Handler()
                        val copyProgressRunnable = ProgressRunnable(32)
                         PagerAnimationViewPrivateImage.slideshowTimer = Timer()
                         PagerAnimationViewPrivateImage.mediaPager!!.setScrollDurationFactor(5.0)

                        PagerAnimationViewPrivateImage.slideshowTimer!!.schedule(
                            SlideshowTimerTask(
                                owner,
                                copyProgressRunnable,
                                5
                            ), 0L, owner.slideShowDuration.toLong()
                        )
                   }
                   catch (ex: Exception) {
                       ex.printStackTrace()
                   }

               }
           }

           else ->
           {
               (PagerAnimationViewPrivateImage.popupMenuLayout)!!.visibility = View.GONE


               // With a null activity, let yields null and !! throws. The dialog is also published
               // through the static detailsDialog.
               val detailsDialog = owner.activity?.let { BottomSheetDialog(it) }!!
               PagerAnimationViewPrivateImage.detailsDialog = detailsDialog
               // The visible display frame sizes the dialog: for a frame 1080 px wide, the window
               // is set to (1080 * 0.8).toInt() = 864 px wide, with its height wrapping the
               // content.
               val displayRectTmp = Rect()
               (owner.activity?.window)!!.decorView.getWindowVisibleDisplayFrame(
                   displayRectTmp
               )
               detailsDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

               detailsDialog.setContentView(R.layout.dialog_rename)
               // Neither back nor an outside touch closes the dialog, so it ends only through an
               // explicit dismiss.
               detailsDialog.setCancelable(false)
               detailsDialog.setCanceledOnTouchOutside(false)
               detailsDialog.getWindow()!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
               detailsDialog.getWindow()!!
                   .setBackgroundDrawableResource(R.color.transperent)
               detailsDialog.getWindow()!!
                   .setLayout((displayRectTmp.width() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                   // The Material bottom sheet frame is made transparent, so only the
                   // dialog_rename layout's own background shows.
                   val bottomSheetContainer = detailsDialog.findViewById<View>(R.id.design_bottom_sheet)
               bottomSheetContainer?.setBackgroundResource(android.R.color.transparent)
               val editTextName =
                   detailsDialog.findViewById<View>(R.id.edit_text) as EditText

                   // The item is taken at owner.currentPosition. The string returned by
                   // getPathFromUri for its file Uri is the value matched against the _data
                   // column.
                   val currentItem = PagerAnimationViewPrivateImage.getItemAt(owner.currentPosition)!!
                   val uri = Uri.fromFile(File(currentItem.path))
                   val mediaPath = MediaUtils.getPathFromUri(
                       owner.activity!!,
                       uri
                   ).toString()
               var mediaInfo: MediaInfo? = null
               if (!TextUtils.isEmpty(mediaPath)) {
                   val imageProjection = arrayOf(
                       "_id", "_data", "date_modified", "_size", "bucket_id", "width", "datetaken",
                       "height", "mime_type", "orientation", "_display_name"
                   )
                   // When orientation is unsupported, the projection aliases the constant 0 as
                   // orientation, so getColumnIndex("orientation") below still finds a column for
                   // videos.
                   val videoProjection = arrayOf(
                       "_id", "_data", "date_modified", "datetaken", "_size", "bucket_id", "width",
                       "height", "_display_name", "mime_type",
                       if (MediaUtils.isOrientationSupported()) "orientation" else "0 AS orientation",
                       "duration"
                   )
                   // Look up the file's MediaStore entry among images first, then videos
                   val imageCursor = owner.activity!!.contentResolver.query(
                       owner.CONTENT_URI_PHOTO!!, imageProjection, "_data =?", arrayOf(mediaPath), null
                   )
                   val videoCursor = owner.activity!!.contentResolver.query(
                       owner.CONTENT_URI_VIDEO!!, videoProjection, "_data =?", arrayOf(mediaPath), null
                   )
                   // Only cursors with at least one row enter the loop below.
                   val cursors = ArrayList<Cursor>()
                   if (imageCursor != null && imageCursor.count > 0) {
                       cursors.add(imageCursor)
                   }
                   if (videoCursor != null && videoCursor.count > 0) {
                       cursors.add(videoCursor)
                   }
                   for (cursor in cursors) {
                       // The first cursor that yields a row fills the MediaInfo and breaks, so a
                       // path present in both tables is reported as a photo.
                       if (cursor.moveToNext()) {
                           val details = MediaInfo()
                           mediaInfo = details
                           details.id = cursor.getLong(cursor.getColumnIndex("_id")).toString()
                           details.path = cursor.getString(cursor.getColumnIndex("_data"))
                           details.dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"))
                           details.size = cursor.getLong(cursor.getColumnIndex("_size"))
                           details.bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"))
                           details.width = cursor.getInt(cursor.getColumnIndex("width"))
                           details.height = cursor.getInt(cursor.getColumnIndex("height"))
                           details.displayName = cursor.getString(cursor.getColumnIndex("_display_name"))
                           details.mimeType = cursor.getString(cursor.getColumnIndex("mime_type"))
                           details.orientation = cursor.getInt(cursor.getColumnIndex("orientation"))
                           details.dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"))
                           // Only the video projection requests duration, so its index separates
                           // the two kinds: -1 means the row came from the image query.
                           val durationIndex = cursor.getColumnIndex("duration")
                           if (durationIndex != -1) {
                               details.duration = cursor.getLong(durationIndex)
                               details.mediaType = MediaType.VIDEO
                           } else {
                               details.mediaType = MediaType.PHOTO
                           }
                           try {
                               cursor.close()
                           } catch (ex: Exception) {
                               ex.printStackTrace()
                           }
                           break
                       }
                       try {
                           cursor.close()
                       } catch (ex: Exception) {
                           ex.printStackTrace()
                       }
                   }
               }
               // A file in the vault has no MediaStore row: the rename then works on the file
               // alone (an info with no id), under the file's own name.
               if (mediaInfo == null) mediaInfo = MediaInfo.ofFile(currentItem.path)
               // The chosen MediaInfo becomes the static activeTask, whose displayName supplies
               // the text offered for editing.
               PagerAnimationViewPrivateImage.activeTask = mediaInfo
               val name = PagerAnimationViewPrivateImage.activeTask!!.displayName
               val currentItem2 = PagerAnimationViewPrivateImage.getItemAt(owner.currentPosition)!!
               // The name is split at its last dot. "IMG_01.jpg" gives str "IMG_01" and str2
               // ".jpg", and "archive.tar.gz" gives "archive.tar" and ".gz". "notes" sets only str
               // and leaves str2 as it was.
               val lastIndex = name.lastIndexOf(".")
               if (lastIndex != -1) {
                   val nameWithoutExtension = name.substring(0, lastIndex)
                   owner.str = nameWithoutExtension
                   val fExtension = name.substring(lastIndex)
                   owner.str2 = fExtension
               } else {
                   owner.str = name
               }
                   editTextName.setText(owner.str)
               val currentItem4 = PagerAnimationViewPrivateImage.getItemAt(owner.currentPosition)!!
               // currentFile is taken from the same position as activeTask, so both describe the
               // item shown when the dialog opened.
               PagerAnimationViewPrivateImage.currentFile = File(currentItem4.path)
               val btn1 =
                   detailsDialog.findViewById<View>(R.id.btn_yes) as TextView
               // The confirm listener receives the EditText itself and the owner, not the text as
               // it stands now.
               btn1.setOnClickListener(
                   ConfirmClickListener2(
                       12, editTextName,
                       owner

                   )
               )
               val btn2 =
                   detailsDialog.findViewById<View>(R.id.btn_no) as TextView
               btn2.setOnClickListener(
                   DialogDismissListener(detailsDialog, 8)
               )

                   detailsDialog.show()

           }
       }
    }


}
