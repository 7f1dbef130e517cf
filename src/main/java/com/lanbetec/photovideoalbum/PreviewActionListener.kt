/*
 * Handles the clicks on the image preview screen's buttons and menu entries. The constructor's
 * action code picks one behaviour for each listener instance. Every branch runs inside
 * activity.apply, so bare names such as mediaPath, mediaType, window and startActivity resolve
 * against the ImagePreviewActivity, while the pager, media list, popup menu and slideshow handler
 * are reached through its companion. Confirmation branches build a BottomSheetDialog, size it to
 * 80 % of the visible frame width and pass its Yes and No buttons to other listeners with their
 * own codes. The rename branch sets fileEditTarget, pendingTitle, pendingPath and originalFile
 * before its Yes listener can run.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.StrictMode
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.print.PrintHelper

import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The action code is fixed for the listener's life. The same instance can fire many times, and
 * each click builds its dialog again from scratch.
 */
class PreviewActionListener(val activity: ImagePreviewActivity, val action: Int) :
    View.OnClickListener {

    /**
     * Codes 0 to 17 each select a branch. Any other value, including a negative one, falls to the
     * else branch and opens the details dialog.
     */
    override fun onClick(v: View) {
        when (action) {
            0 -> activity.apply {
                // albumDialog must be non-null here, or !! throws NullPointerException. Codes 0
                // and 1 both do nothing more than dismiss it.
                albumDialog!!.dismiss()
            }
            1 -> activity.apply {
                albumDialog!!.dismiss()
            }
            2 -> activity.apply {
                // Same rule as above: folderDialog must already exist when this listener fires.
                folderDialog!!.dismiss()
            }
            3 -> activity.apply {
                try {
                    // getUriForFile throws IllegalArgumentException when mediaPath lies outside
                    // the roots configured for the packageName + ".provider" authority. The catch
                    // below only prints it, so no chooser appears in that case.
                    val contentURI = FileProvider.getUriForFile(
                        activity,
                        applicationContext.packageName + ".provider",
                        File(mediaPath)
                    )
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "image/*"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentURI)
                    // createChooser always shows the app picker titled "Share Image" instead of
                    // opening a remembered default app.
                    startActivity(Intent.createChooser(shareIntent, "Share Image"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            4 -> activity.apply {
                // mediaType "1" takes the image hide dialog and "3" the video one. Any other value
                // makes this click do nothing.
                if (mediaType == "1") {
                    // isLockStatus reads as 0 when nothing has been saved. Until a nonzero value
                    // is stored, the user is sent to the security lock dialog instead of the hide
                    // confirmation.
                    val status = (AppState.setCommonPreferenceUtils.target as SharedPreferences)
                        .getInt("isLockStatus", 0)
                    if (status == 0) {
                        ImagePreviewActivity.showSecurityLockDialog(activity)
                    } else {
                        val dialog = BottomSheetDialog(activity)
                        // requestWindowFeature has to come before any content is set on the
                        // dialog, or Android throws AndroidRuntimeException.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        val rect = Rect()
                        // Fills rect with the activity window's visible area. Only its width is
                        // used, to size the dialog below.
                        window.decorView.getWindowVisibleDisplayFrame(rect)
                        DialogUtils.setContent(
                            0,
                            dialog.window!!,
                            dialog,
                            R.layout.dialog_gallery_lock_image,
                            "Hide Image"
                        )
                        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                        // Clearing the background of the sheet container lets the inflated
                        // layout's own shape show through. The safe call skips this when the id is
                        // not found.
                        bottomSheet?.setBackgroundResource(android.R.color.transparent)
                        // The width is 80 % of the visible frame, truncated: a 1080 px frame gives
                        // (1080 * 0.8).toInt() = 864 px. The height wraps the content.
                        DialogUtils.styleWindow(
                            dialog,
                            2,
                            R.color.transperent
                        ).setLayout((rect.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                        val btnYes = dialog.findViewById<TextView>(R.id.btn_yes)!!
                        // For images, Yes goes to PreviewMenuClickListener code 0 and No to
                        // DialogButtonListener code 3. The video branch below uses
                        // VideoMenuClickListener code 0 and DialogButtonListener code 4 instead.
                        btnYes.setOnClickListener(PreviewMenuClickListener(activity, dialog, 0))
                        val btnNo = dialog.findViewById<TextView>(R.id.btn_no)!!
                        btnNo.setOnClickListener(DialogButtonListener(dialog, 3))
                        dialog.show()
                    }
                } else if (mediaType == "3") {
                    // This is the same lock check as in the image branch, read again from
                    // preferences on each click.
                    val status = (AppState.setCommonPreferenceUtils.target as SharedPreferences)
                        .getInt("isLockStatus", 0)
                    if (status == 0) {
                        ImagePreviewActivity.showSecurityLockDialog(activity)
                    } else {
                        val dialog = BottomSheetDialog(activity)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        val rect = Rect()
                        window.decorView.getWindowVisibleDisplayFrame(rect)
                        DialogUtils.setContent(
                            0,
                            dialog.window!!,
                            dialog,
                            R.layout.dialog_gallery_lock_video,
                            "Hide Video"
                        )
                        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                        bottomSheet?.setBackgroundResource(android.R.color.transparent)
                        DialogUtils.styleWindow(
                            dialog,
                            2,
                            R.color.transperent
                        ).setLayout((rect.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                        val btnYes = dialog.findViewById<TextView>(R.id.btn_yes)!!
                        btnYes.setOnClickListener(VideoMenuClickListener(activity, dialog, 0))
                        val btnNo = dialog.findViewById<TextView>(R.id.btn_no)!!
                        btnNo.setOnClickListener(DialogButtonListener(dialog, 4))
                        dialog.show()
                    }
                }
            }
            5 -> activity.apply {
                val dialog = BottomSheetDialog(activity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                val rect = Rect()
                window.decorView.getWindowVisibleDisplayFrame(rect)
                // This setContent overload takes the sheet's id and returns the view found for it.
                // That view may be null, hence the safe call on the next line.
                val bottomSheet = DialogUtils.setContent(
                    0,
                    dialog.window!!,
                    dialog,
                    R.layout.dialog_unlock,
                    R.id.design_bottom_sheet
                )
                bottomSheet?.setBackgroundResource(android.R.color.transparent)
                DialogUtils.styleWindow(
                    dialog,
                    2,
                    R.color.transperent
                ).setLayout((rect.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                // Only the two texts differ between image and video. For any other mediaType the
                // layout's own texts stay in place.
                if (mediaType == "1") {
                    val title = dialog.findViewById<TextView>(R.id.txt_title1)!!
                    title.text = resources.getString(R.string.unhide_image)
                    val details = dialog.findViewById<TextView>(R.id.txt_title)!!
                    details.text = resources.getString(R.string.unhide_image_confirmation)
                } else if (mediaType == "3") {
                    val title = dialog.findViewById<TextView>(R.id.txt_title1)!!
                    title.text = resources.getString(R.string.unhide_video)
                    val details = dialog.findViewById<TextView>(R.id.txt_title)!!
                    details.text = resources.getString(R.string.unhide_video_confirmation)
                }
                val btnYes = dialog.findViewById<TextView>(R.id.btn_yes)!!
                // Unlike hide and delete, unhide sends videos to PreviewMenuClickListener code 1
                // as well. No goes to DialogButtonListener code 7 for both kinds.
                btnYes.setOnClickListener(PreviewMenuClickListener(activity, dialog, 1))
                val btnNo = dialog.findViewById<TextView>(R.id.btn_no)!!
                btnNo.setOnClickListener(DialogButtonListener(dialog, 7))
                dialog.show()
            }
            6 -> activity.apply {

                val file = File(mediaPath)
                val uri = Uri.fromFile(file)
                val previousVmPolicy = StrictMode.getVmPolicy()
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())

                val intent = Intent(Intent.ACTION_EDIT)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, "image/*")
                intent.putExtra("mimeType", "image/*")
                // The result comes back to this activity under request code 108, through a chooser
                // titled with the edit_via string.
                startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.edit_via)),
                    108
                )
                StrictMode.setVmPolicy(previousVmPolicy)
            }
            7 -> activity.apply {
                // Image delete wires Yes to PreviewMenuClickListener code 2 and No to
                // DialogButtonListener code 8. Video delete uses VideoMenuClickListener code 1 and
                // DialogButtonListener code 9, and both show the dialog_gallery_delete_image
                // layout.
                if (mediaType == "1") {
                    val dialog = BottomSheetDialog(activity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    val rect = Rect()
                    window.decorView.getWindowVisibleDisplayFrame(rect)
                    DialogUtils.setContent(
                        0,
                        dialog.window!!,
                        dialog,
                        R.layout.dialog_gallery_delete_image,
                        "Hide Image"
                    )
                    val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                    bottomSheet?.setBackgroundResource(android.R.color.transparent)
                    DialogUtils.styleWindow(
                        dialog,
                        2,
                        R.color.transperent
                    ).setLayout((rect.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                    val btnYes = dialog.findViewById<TextView>(R.id.btn_yes)!!
                    btnYes.setOnClickListener(PreviewMenuClickListener(activity, dialog, 2))
                    val btnNo = dialog.findViewById<TextView>(R.id.btn_no)!!
                    btnNo.setOnClickListener(DialogButtonListener(dialog, 8))
                    dialog.show()
                } else if (mediaType == "3") {
                    val dialog = BottomSheetDialog(activity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    val rect = Rect()
                    window.decorView.getWindowVisibleDisplayFrame(rect)
                    DialogUtils.setContent(
                        0,
                        dialog.window!!,
                        dialog,
                        R.layout.dialog_gallery_delete_image,
                        "Hide Video"
                    )
                    val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                    bottomSheet?.setBackgroundResource(android.R.color.transparent)
                    DialogUtils.styleWindow(
                        dialog,
                        2,
                        R.color.transperent
                    ).setLayout((rect.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                    val btnYes = dialog.findViewById<TextView>(R.id.btn_yes)!!
                    btnYes.setOnClickListener(VideoMenuClickListener(activity, dialog, 1))
                    val btnNo = dialog.findViewById<TextView>(R.id.btn_no)!!
                    btnNo.setOnClickListener(DialogButtonListener(dialog, 9))
                    dialog.show()
                }
            }
            8 -> activity.apply {
                // Whether favOffIcon is visible is the only state checked here. If it is visible
                // the item is added, otherwise it is removed, and the two icons swap to match.
                if (favOffIcon!!.visibility == View.VISIBLE) {
                    favOffIcon!!.visibility = View.GONE
                    favOnIcon!!.visibility = View.VISIBLE
                    // The item at the pager's current position must be a PhotoMedia, or the cast
                    // throws ClassCastException.
                    favoriteManager!!.addMedia(
                        ImagePreviewActivity.mediaList[ImagePreviewActivity.viewPager!!.currentItem] as PhotoMedia
                    )
                } else {
                    favOffIcon!!.visibility = View.VISIBLE
                    favOnIcon!!.visibility = View.GONE
                    favoriteManager!!.deleteMedia(
                        ImagePreviewActivity.mediaList[ImagePreviewActivity.viewPager!!.currentItem] as PhotoMedia
                    )
                }
            }
            9 -> activity.apply {
                // Menu entries 9 to 16 all hide the popup menu first, so it does not stay on
                // screen over the dialog or app they open.
                ImagePreviewActivity.popupMenuLayout!!.visibility = View.GONE
                // The dialog is kept in the activity's moreDialog field, and the view lookups
                // further down go through that field.
                moreDialog = BottomSheetDialog(this)
                // prepareDialog returns the Rect that is then filled with the visible frame. This
                // call still uses the activity's window, because the local window declared below
                // shadows it only from that point on.
                val rect = DialogUtils.prepareDialog(moreDialog!!, 1)
                window.decorView.getWindowVisibleDisplayFrame(rect)
                val dialog: Dialog = moreDialog!!
                val window: Window? = dialog.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.setContentView(R.layout.dialog_rename)
                // The rename dialog cannot be cancelled by the back key or an outside touch, so
                // those leave it open.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                dialog.window!!.setBackgroundDrawableResource(R.color.transperent)
                dialog.window!!.setLayout(
                    (rect.width() * 0.8).toInt(),
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                val editName = moreDialog!!.findViewById<View>(R.id.edit_text) as EditText
                val uri = Uri.fromFile(File(this.mediaPath))
                // getPathFromUri must not return null, or !! throws. An empty string skips the
                // MediaStore lookup and falls through to the file-based target.
                val posPathId2: String = MediaUtils.getPathFromUri(this, uri)!!
                var itemDetails: MediaInfo? = null
                if (!TextUtils.isEmpty(posPathId2)) {
                    // The same loop reads rows from both projections, so every column it reads by
                    // name must exist in both. The only exception is duration, which is checked
                    // for -1.
                    val PHOTO_PROJECTION = arrayOf(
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
                    // When MediaUtils.isOrientationSupported() is false, the video query selects
                    // the literal 0 under the orientation column's name. getColumnIndex still
                    // finds that column, and getInt returns 0.
                    val VIDEO_PROJECTION = arrayOf(
                        MediaStore.Video.VideoColumns._ID,
                        MediaStore.Video.VideoColumns.DATA,
                        MediaStore.Video.VideoColumns.DATE_MODIFIED,
                        MediaStore.Video.VideoColumns.DATE_TAKEN,
                        MediaStore.Video.VideoColumns.SIZE,
                        MediaStore.Video.VideoColumns.BUCKET_ID,
                        MediaStore.Video.VideoColumns.WIDTH,
                        MediaStore.Video.VideoColumns.HEIGHT,
                        MediaStore.Video.VideoColumns.DISPLAY_NAME,
                        MediaStore.Video.VideoColumns.MIME_TYPE,
                        if (MediaUtils.isOrientationSupported()) MediaStore.Video.VideoColumns.ORIENTATION else "0 AS " + MediaStore.Video.VideoColumns.ORIENTATION,
                        MediaStore.Video.VideoColumns.DURATION
                    )
                    // Both tables are queried for an exact DATA match with the path, against the
                    // activity's imageUri and videoUri. A null cursor throws through !!.
                    var cur = contentResolver.query(
                        imageUri!!,
                        PHOTO_PROJECTION,
                        MediaStore.Images.ImageColumns.DATA + " =?",
                        arrayOf(posPathId2),
                        null
                    )!!
                    var curVideo = contentResolver.query(
                        videoUri!!,
                        VIDEO_PROJECTION,
                        MediaStore.Video.VideoColumns.DATA + " =?",
                        arrayOf(posPathId2),
                        null
                    )!!
                    // Only cursors with at least one row are collected, images before videos. So
                    // when both tables hold the path, the image row is the one used.
                    val selfiecur: MutableList<Cursor> = ArrayList()
                    if (cur.count > 0) {
                        selfiecur.add(cur)
                    }
                    if (curVideo.count > 0) {
                        selfiecur.add(curVideo)
                    }
                    // Take the first matching row from the image or video table
                    for (cursor in selfiecur) {
                        // On a fresh cursor moveToNext moves to the first row. It is true for
                        // every collected cursor, since each has a count above 0.
                        if (cursor.moveToNext()) {
                            cur = cursor
                            itemDetails = MediaInfo()
                            // _ID is looked up through the Images constant, which names the same
                            // column in the video table. DATE_TAKEN below works the same way.
                            itemDetails.id =
                                cur.getLong(cur.getColumnIndex(MediaStore.Images.Media._ID))
                                    .toString()
                            itemDetails.path =
                                cur.getString(cur.getColumnIndex(MediaStore.MediaColumns.DATA))
                            itemDetails.dateModified =
                                cur.getLong(cur.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED))
                            itemDetails.size =
                                cur.getLong(cur.getColumnIndex(MediaStore.MediaColumns.SIZE))
                            itemDetails.bucketId =
                                cur.getString(cur.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID))
                            itemDetails.width =
                                cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns.WIDTH))
                            itemDetails.height =
                                cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns.HEIGHT))
                            itemDetails.displayName =
                                cur.getString(cur.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
                            itemDetails.mimeType =
                                cur.getString(cur.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE))
                            itemDetails.orientation =
                                cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns.ORIENTATION))
                            itemDetails.dateTaken =
                                cur.getLong(cur.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN))
                            // Only the video projection has a duration column, so its presence
                            // marks the row as VIDEO. On the image cursor getColumnIndex returns
                            // -1 and the row becomes PHOTO.
                            val index3 = cur.getColumnIndex("duration")
                            if (index3 != -1) {
                                itemDetails.duration = cur.getLong(index3)
                                itemDetails.mediaType = MediaType.VIDEO
                            } else {
                                itemDetails.mediaType = MediaType.PHOTO
                            }
                            try {
                                cur.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // break stops after the first matching row, so any later cursor in the
                            // list is not read.
                            break
                        } else {
                            try {
                                cursor.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                // The activity keeps the looked-up row as the rename target, and the Yes listener
                // (code 6) reads pendingTitle, pendingPath and originalFile from it.
                // With no row, the file's own name is the target, and with no id the rename
                // touches the file alone.
                if (itemDetails == null) itemDetails = MediaInfo.ofFile(mediaPath)
                activity.fileEditTarget = itemDetails
                // The name is split at its last dot. For "beach.day.jpg" the last dot is at index
                // 9, giving pendingTitle "beach.day" and pendingPath ".jpg". With no dot the whole
                // name becomes the title, and pendingPath keeps its earlier value.
                val fullName: String = itemDetails!!.displayName
                val dotPos = fullName.lastIndexOf(".")
                if (dotPos != -1) {
                    pendingTitle = fullName.substring(0, dotPos)
                    pendingPath = fullName.substring(dotPos)
                } else {
                    pendingTitle = fullName
                }
                // The edit box starts with the title alone, without the extension.
                editName.setText(pendingTitle)
                originalFile = File(this.mediaPath)
                val yes = moreDialog!!.findViewById<View>(R.id.btn_yes) as TextView
                yes.setOnClickListener(ConfirmClickListener2(6, this, editName))
                val no = moreDialog!!.findViewById<View>(R.id.btn_no) as TextView
                no.setOnClickListener(ViewClickListener(this, 1))
                dialog.show()
            }
            10 -> activity.apply {
                ImagePreviewActivity.popupMenuLayout!!.visibility = View.GONE
                // Entries 10 and 11 differ only in the flag they pass, false here and true below.
                // A mediaType other than "1" or "3" only hides the popup.
                if (mediaType == "1") {
                    showImageAlbumDialog(false)
                } else if (mediaType == "3") {
                    showVideoAlbumDialog(false)
                }
            }
            11 -> activity.apply {
                ImagePreviewActivity.popupMenuLayout!!.visibility = View.GONE
                if (mediaType == "1") {
                    showImageAlbumDialog(true)
                } else if (mediaType == "3") {
                    showVideoAlbumDialog(true)
                }
            }
            12 -> activity.apply {
                ImagePreviewActivity.popupMenuLayout!!.visibility = View.GONE
                // ATTACH_DATA offers the file to apps that accept it, through a chooser titled
                // with the set_as string.
                val intent = Intent(Intent.ACTION_ATTACH_DATA)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                val context = BaseActivity.activity
                val apkURI: Uri =
                    FileProvider.getUriForFile(context, "com.lanbetec.photovideoalbum.provider", File(mediaPath))
                // The MIME type comes from the path's extension. For an extension MimeTypeMap does
                // not know, getMimeTypeFromExtension returns null and the intent carries no type.
                val ext = MimeTypeMap.getFileExtensionFromUrl(mediaPath)
                intent.setDataAndType(
                    apkURI,
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
                )
                intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true)
                // The chooser is started from the activity held by BaseActivity, so the result
                // arrives there under wallpaperRequestCode, apart from the delete consent (111).
                BaseActivity.activity
                    .startActivityForResult(
                        Intent.createChooser(intent, getString(R.string.set_as)),
                        ImagePreviewActivity.wallpaperRequestCode
                    )
            }
            13 -> activity.apply {
                ImagePreviewActivity.popupMenuLayout!!.visibility = View.GONE
                // Takes the text from the last dot onward: "/x/IMG_1.JPG" gives ".JPG". With no
                // dot, lastIndexOf returns -1 and maxOf clamps it to 0, so the whole path is
                // tested.
                val path: String = mediaPath!!.substring(maxOf(0, mediaPath!!.lastIndexOf(".")))
                // Either branch hands the viewer a FileProvider URI with a read grant.
                val contentUri by lazy {
                    FileProvider.getUriForFile(activity, applicationContext.packageName + ".provider", File(mediaPath))
                }
                // endsWith is case-sensitive here, so lower and upper case are listed separately.
                // A mixed-case extension such as ".Jpg" matches neither list, and the click then
                // does nothing.
                if (path.endsWith(".jpg", false)
                    || path.endsWith(".JPG", false)
                    || path.endsWith(".jpeg", false)
                    || path.endsWith(".JPEG", false)
                    || path.endsWith(".png", false)
                    || path.endsWith(".PNG", false)
                    || path.endsWith(".gif", false)
                    || path.endsWith(".GIF", false)
                ) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    try {
                        // contentUri is first evaluated here, inside the try, so a failing
                        // getUriForFile is caught. A path that matches neither list never builds a
                        // URI at all.
                        intent.setDataAndType(contentUri, "image/*")
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (path.endsWith(".mp4", false)
                    || path.endsWith(".MP4", false)
                    || path.endsWith(".3gp", false)
                    || path.endsWith(".3GP", false)
                    || path.endsWith(".mkv", false)
                    || path.endsWith(".MKV", false)
                ) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    try {
                        intent.setDataAndType(contentUri, "video/*")
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            14 -> activity.apply {
                ImagePreviewActivity.popupMenuLayout!!.visibility = View.GONE
                // Portrait requests sensor landscape. Landscape, or any other reported
                // orientation, requests fixed portrait.
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
            15 -> activity.apply {
                ImagePreviewActivity.popupMenuLayout!!.visibility = View.GONE
                // SCALE_MODE_FIT scales the whole bitmap to fit within the page without cropping.
                val photoPrinter = PrintHelper(this)
                photoPrinter.scaleMode = PrintHelper.SCALE_MODE_FIT
                try {
                    photoPrinter.printBitmap(
                        String.format(
                            "print_%s",
                            File(mediaPath).name
                        ),
                        BitmapFactory.decodeStream(
                            contentResolver.openInputStream(Uri.parse("file://$mediaPath"))
                        )
                    )
                } catch (e: Exception) {
                    Log.e("printerror", "" + e.message)
                }
            }
            16 -> activity.apply {
                ImagePreviewActivity.popupMenuLayout!!.visibility = View.GONE
                // The saved delay is used both as the delay of the first post and as the value
                // given to SlideshowRunnable2. With the default, the first step runs 2000 ms after
                // the click.
                var selectedDelay = mediaHelper!!.preferences
                    .getInt("selectedDelay", 2000) // default value is 2000ms
                // A new Handler replaces the shared one, and the runnable is kept in utilityHelper, so a
                // touch on the pager can remove it.
                ImagePreviewActivity.handler = Handler()
                ImagePreviewActivity.viewPager!!.setScrollDurationFactor(5.0)
                ImagePreviewActivity.handler!!.postDelayed(
                    SlideshowRunnable2(
                        selectedDelay,
                        2,
                        activity
                    ).also { utilityHelper = it }, selectedDelay.toLong()
                )
            }
            // Entry 17 behaves exactly like the system back press.
            17 -> activity.onBackPressed()
            else -> activity.apply {
                // Reads the item at the activity's currentIndex, not the pager's current item.
                // That item must be a PhotoMedia, or the cast throws.
                val imagePath = (ImagePreviewActivity.mediaList[currentIndex] as PhotoMedia).path
                val dialog = BottomSheetDialog(activity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                val rect = Rect()
                window.decorView.getWindowVisibleDisplayFrame(rect)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
                dialog.setContentView(R.layout.dialog_details)
                // Unlike the rename dialog, this one closes on the back key or an outside touch.
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                dialog.window!!.setBackgroundDrawableResource(R.color.transperent)
                dialog.window!!.setLayout(
                    (rect.width() * 0.8).toInt(),
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                val tvFilename = dialog.findViewById<TextView>(R.id.tv_filename)!!
                val tvFilePath = dialog.findViewById<TextView>(R.id.tv_filepath)!!
                val tvFileSize = dialog.findViewById<TextView>(R.id.tv_size)!!
                val tvDateTaken = dialog.findViewById<TextView>(R.id.tv_date_taken)!!
                val pathLayout = dialog.findViewById<LinearLayout>(R.id.pathlay)!!
                // The path row is hidden when activityName is one of the four private or deleted
                // list names here. It is shown for every other value.
                if (activity.activityName == "ImagePrivateFragment"
                    || activity.activityName == "VideoPrivateFragment"
                    || activity.activityName ==
                    "VideoDeleteFragment"
                    || activity.activityName == "ImageDeleteFragment"
                ) {
                    pathLayout.visibility = View.GONE
                } else {
                    pathLayout.visibility = View.VISIBLE
                }
                // Both SDK branches fill the same fields. If the file is missing, none is filled
                // and the dialog opens with the layout's own texts, and any exception is printed
                // before the dialog still shows.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        val file = File(imagePath)
                        if (file.exists()) {
                            val lastModified = Date(file.lastModified())
                            // The name is everything after the last slash: "/sdcard/DCIM/a.jpg"
                            // gives "a.jpg". With no slash, lastIndexOf returns -1 and the whole
                            // path is kept.
                            val fileName = imagePath!!.substring(
                                imagePath.lastIndexOf("/") + 1,
                                imagePath.length
                            )
                            tvFilename.text = fileName
                            tvFilePath.text = imagePath
                            // formatFileSize receives the size in whole KiB, truncated: 5,000,000
                            // bytes gives 4882.
                            tvFileSize.text = "" + formatFileSize((file.length() / 1024).toInt())
                            val dateTaken =
                                (ImagePreviewActivity.mediaList[currentIndex] as PhotoMedia).dateAdded
                            // dateAdded is passed to Date, which takes milliseconds since the
                            // epoch. SimpleDateFormat uses the default locale for the month name
                            // and the default time zone for the hour.
                            val formattedDate: String =
                                SimpleDateFormat("MMM dd,yyyy HH:mm:ss a").format(
                                    Date(dateTaken)
                                )
                            tvDateTaken.text = formattedDate
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val file = File(imagePath)
                        if (file.exists()) {
                            val lastModified = Date(file.lastModified())
                            val fileName = imagePath!!.substring(
                                imagePath.lastIndexOf("/") + 1,
                                imagePath.length
                            )
                            tvFilename.text = fileName
                            tvFilePath.text = imagePath
                            tvFileSize.text = "" + formatFileSize((file.length() / 1024).toInt())
                            val dateTaken =
                                (ImagePreviewActivity.mediaList[currentIndex] as PhotoMedia).dateAdded
                            val formattedDate: String =
                                SimpleDateFormat("MMM dd,yyyy HH:mm:ss a").format(
                                    Date(dateTaken)
                                )
                            tvDateTaken.text = formattedDate
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // show() runs after the field filling, whether or not the file was found.
                dialog.show()
            }
        }
    }
}
