/*
 * Handles clicks on the buttons and menu items of the media preview screen, using the action
 * number given at construction to pick one branch of onClick. Each branch does one of three
 * things: it closes a dialog, it builds a bottom-sheet dialog whose yes and no buttons get other
 * listeners, or it hands the current file to another app through a system intent (share, edit, set
 * as, view or print). All state is read from and written to the passed activity and to static
 * members of ImagePreviewrecoverActivity, chiefly mediaList, viewPager, popupMenuLayout and
 * uiHandler. Several branches index mediaList by the activity's currentPosition or by the pager's
 * current item, so those indexes must point at PhotoMedia entries. Branches reached from the popup
 * menu hide popupMenuLayout before doing their work.
 */
package com.lanbetec.photovideoalbum

import androidx.print.PrintHelper
import com.google.android.material.bottomsheet.BottomSheetDialog

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity
import com.lanbetec.photovideoalbum.activity.MainActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The action value is fixed for the life of the instance, so every click on a view carrying this
 * listener runs the same branch. The activity is kept so each branch can reach its dialogs, paths
 * and managers at click time rather than at construction.
 */
class ImageMenuClickListener(
    val activity: ImagePreviewrecoverActivity,
    val action: Int
) : View.OnClickListener {

    // The action id selects which button of the preview screen this listener serves.
    override fun onClick(view: View) {
        // Values 0 through 17 have their own branches. Any other value falls to the else branch,
        // which shows the details dialog.
        when (action) {
            // Actions 0 and 1 do the same thing: they close the activity's folderDialog and
            // nothing else.
            0 -> {
                activity.folderDialog.dismiss()
            }
            1 -> {
                activity.folderDialog.dismiss()
            }
            // Action 2 closes the activity's imageDialog.
            2 -> {
                activity.imageDialog.dismiss()
            }
            3 -> {
                val commonPreferenceUtils = MainActivity.commonPreferenceUtils
                try {
                    // Share turns imagePath into a content URI from the app's FileProvider, whose
                    // authority is the package name plus ".provider". A file outside the
                    // provider's configured paths makes getUriForFile throw. The catch below
                    // absorbs that, so the share simply does not open.
                    val uri = FileProvider.getUriForFile(
                        activity,
                        activity.applicationContext.getPackageName() + ".provider",
                        File(activity.imagePath)
                    )
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    // The chooser wraps the send intent, so the user picks the receiving app on
                    // every share.
                    activity.startActivity(Intent.createChooser(intent, "Share Image"))
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            4 -> {
                val commonPreferenceUtils = MainActivity.commonPreferenceUtils
                // Action 4 is the hide request. mediaType "1" gets the image layout and "Hide
                // Image", and "3" gets the video layout and "Hide Video". Any other mediaType
                // makes the click do nothing.
                if (activity.mediaType == "1") {
                    // isLockStatus is read with a default of 0, so a missing key and a stored 0
                    // both send the user to the security dialog instead of the hide confirmation.
                    if ((AppState.setCommonPreferenceUtils.target as SharedPreferences).getInt("isLockStatus", 0) == 0) {
                        ImagePreviewrecoverActivity.showSecurityDialog(activity)
                    } else {
                        val dialog = BottomSheetDialog(activity)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        // The visible display frame of the activity window is measured first
                        // because the dialog width is derived from it below.
                        val screenSize = Rect()
                        activity.window.decorView.getWindowVisibleDisplayFrame(screenSize)
                        DialogUtils.setContent(
                            0,
                            dialog.window!!,
                            dialog,
                            R.layout.dialog_gallery_lock_image,
                            "Hide Image"
                        )
                        // The bottom sheet's frame may be absent, so its background is cleared
                        // only when the view is found.
                        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                        bottomSheet?.setBackgroundResource(android.R.color.transparent)
                        val window = DialogUtils.styleWindow(dialog, 2, R.color.transperent)
                        // The dialog is 80% of the visible frame width, truncated by toInt: a 1080
                        // px frame gives 864, and a 1081 px frame gives 864.8, which becomes 864.
                        val percent = (screenSize.width() * 0.8).toInt()
                        window.setLayout(percent, -2)
                        (dialog.findViewById<View>(R.id.btn_yes) as TextView).setOnClickListener(
                            ConfirmClickListener(activity, dialog, 0)
                        )
                        (dialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(
                            DialogButtonListener(dialog, 10)
                        )
                        // The dialog is shown only after both buttons have listeners, so a tap can
                        // never reach an unhandled button.
                        dialog.show()
                    }
                } else if (activity.mediaType == "3") {
                    if ((AppState.setCommonPreferenceUtils.target as SharedPreferences).getInt("isLockStatus", 0) == 0) {
                        ImagePreviewrecoverActivity.showSecurityDialog(activity)
                    } else {
                        // The video path repeats the image path step for step. It differs only in
                        // the layout, the title, ActionClickListener with mode 3 on yes, and
                        // DialogButtonListener with code 11 on no.
                        val dialog = BottomSheetDialog(activity)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        val screenSize = Rect()
                        activity.window.decorView.getWindowVisibleDisplayFrame(screenSize)
                        DialogUtils.setContent(
                            0,
                            dialog.window!!,
                            dialog,
                            R.layout.dialog_gallery_lock_video,
                            "Hide Video"
                        )
                        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                        // As in the image branch, a missing bottom-sheet view is skipped rather
                        // than dereferenced.
                        if (bottomSheet != null) {
                            bottomSheet.setBackgroundResource(android.R.color.transparent)
                        }
                        val window = DialogUtils.styleWindow(dialog, 2, R.color.transperent)
                        // Same 80% width rule as the image hide dialog.
                        val percent = (screenSize.width() * 0.8).toInt()
                        window.setLayout(percent, -2)
                        (dialog.findViewById<View>(R.id.btn_yes) as TextView).setOnClickListener(
                            ActionClickListener(3, activity, dialog)
                        )
                        (dialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(
                            DialogButtonListener(dialog, 11)
                        )
                        dialog.show()
                    }
                }
            }
            // Action 5 shows the restore confirmation. The same dialog is built for every
            // mediaType, and only the two title texts depend on it. For a mediaType other than "1"
            // or "3", the texts from the layout stay as they are.
            5 -> {
                val commonPreferenceUtils = MainActivity.commonPreferenceUtils
                val arrayList = ImagePreviewrecoverActivity.mediaList
                val dialog = BottomSheetDialog(activity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                val screenSize = Rect()
                activity.window.decorView.getWindowVisibleDisplayFrame(screenSize)
                // This call is given the bottom-sheet id, and its result is treated as a nullable
                // view whose background is cleared only when present.
                val bottomSheet = DialogUtils.setContent(
                    0,
                    dialog.window!!,
                    dialog,
                    R.layout.dialog_restore_image,
                    R.id.design_bottom_sheet
                )
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundResource(android.R.color.transparent)
                }
                val window = DialogUtils.styleWindow(dialog, 2, R.color.transperent)
                val percent = (screenSize.width() * 0.8).toInt()
                window.setLayout(percent, -2)
                // mediaType "1" picks the image strings and "3" the video strings. Both title
                // views must exist in dialog_restore_image, or the cast throws.
                if (activity.mediaType == "1") {
                    (dialog.findViewById<View>(R.id.txt_title1) as TextView).text =
                        activity.resources.getString(R.string.restore_image)
                    (dialog.findViewById<View>(R.id.txt_title) as TextView).text =
                        activity.resources.getString(R.string.are_you_sure_you_want_to_restore_image)
                } else if (activity.mediaType == "3") {
                    (dialog.findViewById<View>(R.id.txt_title1) as TextView).text =
                        activity.resources.getString(R.string.restore_video)
                    (dialog.findViewById<View>(R.id.txt_title) as TextView).text =
                        activity.resources.getString(R.string.are_you_sure_you_want_to_restore_video)
                }
                (dialog.findViewById<View>(R.id.btn_yes) as TextView).setOnClickListener(
                    ConfirmClickListener(
                        activity,
                        dialog,
                        1
                    )
                )
                (dialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(
                    DialogButtonListener(dialog, 14)
                )
                // Yes goes to ConfirmClickListener in mode 1, the same class the image hide dialog
                // uses in mode 0, and no goes to DialogButtonListener with code 14.
                dialog.show()
            }
            6 -> {
                val uri = Uri.fromFile(File(activity.imagePath))
                // The current StrictMode VM policy is saved so it can be put back after the
                // chooser starts.
                val previousVmPolicy = StrictMode.getVmPolicy()
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                val intent = Intent("android.intent.action.EDIT")
                intent.addCategory("android.intent.category.DEFAULT")
                // NEW_TASK starts the editor in its own task. The read grant goes with the data
                // URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, "image/*")
                intent.putExtra("mimeType", "image/*")
                // The chooser result comes back to the activity with request code 108.
                activity.startActivityForResult(
                    Intent.createChooser(
                        intent,
                        activity.getString(R.string.edit_via)
                    ), 108
                )
                // Restoring the saved policy right after the launch keeps the relaxed policy
                // limited to this one intent.
                StrictMode.setVmPolicy(previousVmPolicy)
            }
            7 -> {
                val commonPreferenceUtils = MainActivity.commonPreferenceUtils
                // Action 7 asks for confirmation before deleting. If currentPosition is outside
                // mediaList, the click does nothing.
                if (activity.currentPosition >= 0 && activity.currentPosition < ImagePreviewrecoverActivity.mediaList
                        .size && ImagePreviewrecoverActivity.mediaList.isNotEmpty()
                ) {
                    // The item at currentPosition must be a PhotoMedia, or the cast throws.
                    val photoMedia = ImagePreviewrecoverActivity.mediaList[activity.currentPosition] as PhotoMedia
                    val dialog = BottomSheetDialog(activity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    val screenSize = Rect()
                    activity.window.decorView.getWindowVisibleDisplayFrame(screenSize)
                    // The window background is made transparent so that only the layout's own
                    // shapes are visible.
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
                    dialog.setContentView(R.layout.dialog_delete_file)
                    // The dialog cannot be cancelled by back or by touching outside it, so it
                    // closes only through its two buttons.
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.window!!.addFlags(2)
                    dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                    // Same 80% of the visible frame width as the other dialogs.
                    val percent = (screenSize.width() * 0.8).toInt()
                    dialog.window!!.setLayout(percent, -2)
                    val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                    bottomSheet?.setBackgroundResource(android.R.color.transparent)
                    // Image and video get different headings but share one message string. For any
                    // other mediaType, the layout's texts stay as they are.
                    if (activity.mediaType == "1") {
                        (dialog.findViewById<View>(R.id.txt_title1) as TextView).text =
                            activity.resources.getString(R.string.delete_image)
                        (dialog.findViewById<View>(R.id.txt_title) as TextView).text =
                            activity.resources.getString(R.string.are_you_sure_you_want_to_delete_file)
                    } else if (activity.mediaType == "3") {
                        (dialog.findViewById<View>(R.id.txt_title1) as TextView).text =
                            activity.resources.getString(R.string.delete_video)
                        (dialog.findViewById<View>(R.id.txt_title) as TextView).text =
                            activity.resources.getString(R.string.are_you_sure_you_want_to_delete_file)
                    }
                    (dialog.findViewById<View>(R.id.btn_yes) as TextView).setOnClickListener(
                        DeleteClickListener(activity, photoMedia, dialog, 1)
                    )
                    (dialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(
                        DialogDismissListener(dialog, 4)
                    )
                    // photoMedia was captured when the dialog was built, so DeleteClickListener
                    // acts on the item shown at that moment, even if the pager moves before yes is
                    // tapped.
                    dialog.show()
                }
            }
            8 -> {
                // Action 8 toggles the favourite state. The current state is read from which of
                // the two buttons is visible: a visible "off" button means the item is not yet a
                // favourite.
                if (activity.favOffButton.visibility == View.VISIBLE) {
                    activity.favOffButton.visibility = View.INVISIBLE
                    activity.favOnButton.visibility = View.VISIBLE
                    val favoriteDatabase = activity.favoriteManager
                    val list = ImagePreviewrecoverActivity.mediaList
                    // The item comes from the pager's currentItem, not from currentPosition as in
                    // delete and details. viewPager must be non-null, and the item must be a
                    // PhotoMedia.
                    val photoMedia =
                        ImagePreviewrecoverActivity.mediaList[ImagePreviewrecoverActivity.viewPager!!.currentItem] as PhotoMedia
                    // The buttons are swapped before the database call, so the UI flips even if
                    // addMedia fails.
                    favoriteDatabase.addMedia(photoMedia)
                } else {
                    // Same swap in the opposite direction, then the item is removed from the
                    // favourites.
                    activity.favOffButton.visibility = View.VISIBLE
                    activity.favOnButton.visibility = View.INVISIBLE
                    val favoriteDatabase2 = activity.favoriteManager
                    val list2 = ImagePreviewrecoverActivity.mediaList
                    val photoMedia2 = ImagePreviewrecoverActivity.mediaList[ImagePreviewrecoverActivity.viewPager!!.currentItem] as PhotoMedia
                    favoriteDatabase2.deleteMedia(photoMedia2)
                }
            }
            9 -> {
                // Action 9 opens the rename dialog. The popup is hidden first so it does not stay
                // over the dialog.
                ImagePreviewrecoverActivity.popupMenuLayout.visibility = View.GONE
                val commonPreferenceUtils = MainActivity.commonPreferenceUtils
                // The dialog is stored on the activity so the confirm and cancel listeners can
                // reach and close it through activity.renameDialog.
                activity.renameDialog = BottomSheetDialog(activity)
                // prepareDialog returns a Rect, which the next step fills with the visible display
                // frame before the width is derived from it.
                val screenSize = DialogUtils.prepareDialog(
                    activity.renameDialog!!, Window.FEATURE_NO_TITLE
                )
                activity.window.decorView.getWindowVisibleDisplayFrame(screenSize)
                activity.renameDialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
                activity.renameDialog!!.setContentView(R.layout.dialog_rename)
                // Like the delete dialog, rename can only be closed through its buttons.
                activity.renameDialog!!.setCancelable(false)
                activity.renameDialog!!.setCanceledOnTouchOutside(false)
                activity.renameDialog!!.window!!.addFlags(2)
                activity.renameDialog!!.window!!.setBackgroundDrawableResource(R.color.transperent)
                val percent = (screenSize.width() * 0.8).toInt()
                activity.renameDialog!!.window!!.setLayout(percent, -2)
                val editText = activity.renameDialog!!.findViewById<View>(R.id.edit_text) as EditText
                // The preview path is wrapped as a file URI and resolved back to a filesystem
                // path. The !! makes a null result throw before any query runs.
                val fromFile = Uri.fromFile(File(activity.imagePath))
                val realPathFromURI1 = MediaUtils.getPathFromUri(activity, fromFile)!!
                var currentImage: MediaInfo? = null
                if (!TextUtils.isEmpty(realPathFromURI1)) {
                    // These columns are read by name in the loop below, so a column removed here
                    // makes getColumnIndex return -1 for it.
                    val columnImageInfoProjection: Array<String> = arrayOf(
                        "_id", "_data", "date_modified", "_size", "bucket_id",
                        "width", "datetaken", "height", "mime_type", "orientation",
                        "_display_name"
                    )
                    // Where orientation is not supported, the video projection selects the
                    // constant 0 under the alias orientation, so the loop can still read an
                    // orientation column from either cursor.
                    val columnVideoInfoProjection: Array<String> = arrayOf(
                        "_id", "_data", "date_modified", "datetaken", "_size", "bucket_id",
                        "width", "height", "_display_name", "mime_type",
                        if (MediaUtils.isOrientationSupported()) "orientation" else "0 AS orientation",
                        "duration"
                    )
                    val contentResolver = activity.contentResolver
                    // Both queries match rows whose _data equals the resolved path exactly. The !!
                    // makes a null cursor from either provider throw.
                    val queryPhoto = contentResolver.query(
                        activity.imageUri!!, columnImageInfoProjection,
                        "_data =?", arrayOf(realPathFromURI1), null
                    )!!
                    val queryVideo = contentResolver.query(
                        activity.videoUri!!, columnVideoInfoProjection,
                        "_data =?", arrayOf(realPathFromURI1), null
                    )!!
                    val arrayList = ArrayList<Cursor?>()
                    // Only cursors with at least one row are added. The image cursor goes in
                    // first, so it wins when both tables match the path.
                    if (queryPhoto.count > 0) {
                        arrayList.add(queryPhoto)
                    }
                    if (queryVideo.count > 0) {
                        arrayList.add(queryVideo)
                    }
                    // The first cursor that has a row supplies the media details.
                    for (cursor in arrayList) {
                        // A fresh cursor sits before its first row, so the first moveToNext lands
                        // on the first match.
                        if (cursor!!.moveToNext()) {
                            val mediaInfo = MediaInfo()
                            mediaInfo.id =
                                cursor.getLong(cursor.getColumnIndex("_id")).toString()
                            mediaInfo.path =
                                cursor.getString(cursor.getColumnIndex("_data"))
                            mediaInfo.dateModified =
                                cursor.getLong(cursor.getColumnIndex("date_modified"))
                            mediaInfo.size =
                                cursor.getLong(cursor.getColumnIndex("_size"))
                            mediaInfo.bucketId =
                                cursor.getString(cursor.getColumnIndex("bucket_id"))
                            mediaInfo.width =
                                cursor.getInt(cursor.getColumnIndex("width"))
                            mediaInfo.height =
                                cursor.getInt(cursor.getColumnIndex("height"))
                            mediaInfo.displayName =
                                cursor.getString(cursor.getColumnIndex("_display_name"))
                            mediaInfo.mimeType =
                                cursor.getString(cursor.getColumnIndex("mime_type"))
                            mediaInfo.orientation =
                                cursor.getInt(cursor.getColumnIndex("orientation"))
                            mediaInfo.dateTaken =
                                cursor.getLong(cursor.getColumnIndex("datetaken"))
                            // Only the video projection asks for duration, so finding the column
                            // marks the row as a video. A row from the image cursor is tagged
                            // PHOTO.
                            val columnIndex = cursor.getColumnIndex("duration")
                            if (columnIndex != -1) {
                                mediaInfo.duration = cursor.getLong(columnIndex)
                                mediaInfo.mediaType = MediaType.VIDEO
                            } else {
                                mediaInfo.mediaType = MediaType.PHOTO
                            }
                            currentImage = mediaInfo
                            // The cursor is closed as soon as its row has been copied into
                            // mediaInfo. A failure to close is only logged.
                            try {
                                cursor.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // The loop stops at the first cursor that gave a row.
                            break
                        } else {
                            // A cursor with no row to move to is closed, and the next one is
                            // tried.
                            try {
                                cursor.close()
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                    }
                }
                // currentImage is null when the path is empty or neither query matches, as for a
                // bin or vault file: the dialog then takes the file's own name, and with no id the
                // rename touches the file alone.
                if (currentImage == null) currentImage = MediaInfo.ofFile(activity.imagePath)
                // The chosen MediaInfo is stored on the activity so the rename confirmation can
                // use it.
                activity.fileInfo = currentImage
                val displayName = activity.fileInfo!!.displayName
                // The name is split at the last dot: "IMG_01.backup.jpg" gives pendingName
                // "IMG_01.backup" and extension ".jpg". Only the part before the dot is shown for
                // editing.
                val lastIndexOf = displayName.lastIndexOf(".")
                if (lastIndexOf != -1) {
                    activity.pendingName = displayName.substring(0, lastIndexOf)
                    activity.extension = displayName.substring(lastIndexOf)
                } else {
                    // With no dot, the whole display name goes into pendingName, and extension is
                    // not assigned here.
                    activity.pendingName = displayName
                }
                // The edit box is prefilled with the name without its extension.
                editText.setText(activity.pendingName)
                // The current file is recorded on the activity before the listeners are attached.
                activity.oldFile = File(activity.imagePath)
                (activity.renameDialog!!.findViewById<View>(R.id.btn_yes) as TextView)
                    .setOnClickListener(ConfirmClickListener2(7, activity, editText))
                (activity.renameDialog!!.findViewById<View>(R.id.btn_no) as TextView)
                    .setOnClickListener(
                        RenameCancelListener(
                            activity,
                            1
                        )
                    )
                // Yes passes the EditText to ConfirmClickListener2 in mode 7, so the typed name is
                // read when yes is tapped, not now.
                activity.renameDialog!!.show()
            }
            10 -> {
                // Actions 10 and 11 open the album chooser for the current media type. The two
                // actions differ only in the boolean they pass.
                ImagePreviewrecoverActivity.popupMenuLayout.visibility = View.GONE
                val commonPreferenceUtils = MainActivity.commonPreferenceUtils
                if (activity.mediaType == "1") {
                    activity.showImageAlbumDialog(false)
                } else if (activity.mediaType == "3") {
                    activity.showVideoAlbumDialog(false)
                }
            }
            11 -> {
                // Same as action 10 but with true. Any mediaType other than "1" or "3" makes the
                // click only hide the popup.
                ImagePreviewrecoverActivity.popupMenuLayout.visibility = View.GONE
                val commonPreferenceUtils = MainActivity.commonPreferenceUtils
                if (activity.mediaType == "1") {
                    activity.showImageAlbumDialog(true)
                } else if (activity.mediaType == "3") {
                    activity.showVideoAlbumDialog(true)
                }
            }
            12 -> {
                ImagePreviewrecoverActivity.popupMenuLayout.visibility = View.GONE
                val commonPreferenceUtils = MainActivity.commonPreferenceUtils
                // Action 12 offers the file to "set as" handlers through ATTACH_DATA, using a
                // content URI and a MIME type derived from the extension.
                val intent = Intent("android.intent.action.ATTACH_DATA")
                intent.addFlags(1)
                intent.addFlags(524288)
                val activity2 = BaseActivity.activity
                // The provider authority is written out in full here, while the share branch
                // builds it from the package name. The two match only while the application id is
                // com.lanbetec.photovideoalbum.
                val uri = FileProvider.getUriForFile(
                    BaseActivity.activity, "com.lanbetec.photovideoalbum.provider",
                    File(activity.imagePath)
                )
                // The MIME type comes from the path's extension: "/pics/cat.png" yields "png",
                // then "image/png". An extension MimeTypeMap does not know yields a null type.
                intent.setDataAndType(
                    uri,
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(activity.imagePath)
                    )
                )
                intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true)
                // The chooser is started from BaseActivity.activity, not from this listener's
                // activity, so the result goes to whichever activity that field holds, under
                // REQUEST_DELETE_CODE.
                BaseActivity.activity.startActivityForResult(
                    Intent.createChooser(intent, activity.getString(R.string.set_as)),
                    ImagePreviewrecoverActivity.REQUEST_DELETE_CODE
                )
            }
            13 -> {
                // Action 13 opens the file in an external viewer chosen by its extension.
                ImagePreviewrecoverActivity.popupMenuLayout.visibility = View.GONE
                // The suffix starts at the last dot, so imagePath must contain a dot:
                // "/a/clip.mp4" gives ".mp4". With no dot, lastIndexOf returns -1 and substring
                // throws.
                val substring = activity.imagePath!!.substring(
                    activity.imagePath!!.lastIndexOf(".")
                )
                // Either branch hands the viewer a content URI from the same FileProvider as the
                // share branch, and grants it read access.
                val contentUri by lazy {
                    // Being lazy, the URI is built only inside a matching branch, so an unknown
                    // extension never calls getUriForFile.
                    FileProvider.getUriForFile(activity, activity.applicationContext.getPackageName() + ".provider", File(activity.imagePath))
                }
                // Only all-lowercase or all-uppercase extensions match: ".Jpg" or ".webp" fits
                // neither list, and the click then opens nothing.
                if (substring.endsWith(".jpg") ||
                    substring.endsWith(".JPG") ||
                    substring.endsWith(".jpeg") ||
                    substring.endsWith(".JPEG") ||
                    substring.endsWith(".png") ||
                    substring.endsWith(".PNG") ||
                    substring.endsWith(".gif") ||
                    substring.endsWith(".GIF")
                ) {
                    val intent2 = Intent()
                    intent2.action = "android.intent.action.VIEW"
                    intent2.setDataAndType(contentUri, "image/*")
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    activity.startActivity(intent2)
                } else if (substring.endsWith(".mp4") ||
                    substring.endsWith(".MP4") ||
                    substring.endsWith(".3gp") ||
                    substring.endsWith(".3GP") ||
                    substring.endsWith(".mkv") ||
                    substring.endsWith(".MKV")
                ) {
                    val intent3 = Intent()
                    intent3.action = "android.intent.action.VIEW"
                    intent3.setDataAndType(contentUri, "video/*")
                    intent3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    activity.startActivity(intent3)
                }
            }
            14 -> {
                // Action 14 toggles the screen orientation.
                ImagePreviewrecoverActivity.popupMenuLayout.visibility = View.GONE
                // Portrait switches to sensor landscape, which may be either landscape side. Any
                // other orientation switches back to fixed portrait.
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                } else {
                    activity.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
            15 -> {
                // Action 15 prints the current file as a bitmap.
                val list = ImagePreviewrecoverActivity.mediaList
                ImagePreviewrecoverActivity.popupMenuLayout.visibility = View.GONE
                // The print job is named "print_" plus the file name: "/sdcard/DCIM/cat.jpg" gives
                // "print_cat.jpg".
                val printHelper = PrintHelper(activity)
                printHelper.scaleMode = 1
                try {
                    printHelper.printBitmap(
                        "print_" + File(activity.imagePath).name, BitmapFactory.decodeStream(
                            activity
                                .contentResolver
                                .openInputStream(
                                    Uri.parse("file://" + activity.imagePath)
                                )
                        )
                    )
                } catch (e: Exception) {
                    Log.e("printerror", "" + e.message)
                }
            }
            16 -> {
                // Action 16 starts a slideshow.
                ImagePreviewrecoverActivity.popupMenuLayout.visibility = View.GONE
                val commonPreferenceUtils = MainActivity.commonPreferenceUtils
                // The interval is read from the trash manager's preferences under selectedDelay,
                // with 2000 ms when unset.
                val sharedPreferences = activity.trashManager.preferences
                val delay = sharedPreferences.getInt("selectedDelay", 2000)
                // A new Handler bound to the calling thread's looper is stored statically,
                // replacing any previous one, so other code can reach the running slideshow.
                ImagePreviewrecoverActivity.uiHandler = Handler()
                // The pager's scroll duration factor is set to 5.0 before the first step is
                // posted.
                ImagePreviewrecoverActivity.viewPager!!.setScrollDurationFactor(5.0)
                // The runnable is kept in activity.moveDialog and first runs after one full delay:
                // with the default, the first change comes 2000 ms after the tap.
                ImagePreviewrecoverActivity.uiHandler!!.postDelayed(
                    SlideshowRunnable2(
                        delay,
                        3,
                        activity
                    ).also { activity.moveDialog = it }, delay.toLong()
                )
            }
            17 -> {
                // Action 17 behaves like the back button.
                activity.onBackPressed()
            }
            else -> {
                // Details dialog for any action number without its own branch.
                val commonPreferenceUtils = MainActivity.commonPreferenceUtils
                // Unlike delete, this reads mediaList at currentPosition without a range check,
                // and the item must be a PhotoMedia.
                val path = (ImagePreviewrecoverActivity.mediaList[activity.currentPosition] as PhotoMedia).path
                val dialog = BottomSheetDialog(activity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                val screenSize = Rect()
                activity.window.decorView.getWindowVisibleDisplayFrame(screenSize)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
                dialog.setContentView(R.layout.dialog_details)
                // Unlike the delete and rename dialogs, details can be dismissed by back or by
                // touching outside it.
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                dialog.window!!.addFlags(2)
                dialog.window!!.setBackgroundDrawableResource(R.color.transperent)
                val percent = (screenSize.width() * 0.8).toInt()
                dialog.window!!.setLayout(percent, -2)
                val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                bottomSheet?.setBackgroundResource(android.R.color.transparent)
                val tvTitle: TextView = dialog.findViewById<View>(R.id.tv_filename) as TextView
                val tvfPath: TextView = dialog.findViewById<View>(R.id.tv_filepath) as TextView
                val tvSize: TextView = dialog.findViewById<View>(R.id.tv_size) as TextView
                val tvdate: TextView = dialog.findViewById<View>(R.id.tv_date_taken) as TextView
                val pathlay: LinearLayout = dialog.findViewById<View>(R.id.pathlay) as LinearLayout
                // The path row is hidden when activityName is any of the four listed fragment
                // names, and shown for every other value.
                if (activity.activityName != "ImagePrivateFragment" &&
                    activity.activityName != "VideoPrivateFragment" &&
                    activity.activityName != "VideoDeleteFragment" &&
                    activity.activityName != "ImageDeleteFragment"
                ) {
                    pathlay.setVisibility(View.VISIBLE)
                } else {
                    pathlay.setVisibility(View.GONE)
                }
                // Both sides of this version check run the same steps, so a change to one has to
                // be made to the other to keep every platform level showing the same details.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        val file = File(path)
                        // The fields are filled only when the file exists. Otherwise the dialog
                        // shows the layout's own texts.
                        if (file.exists()) {
                            val date = Date(file.lastModified())
                            // The name is taken after the last slash: "/sdcard/DCIM/a.jpg" gives
                            // "a.jpg". A path with no slash gives lastIndexOf -1, then start 0, so
                            // the whole path is used.
                            val file_name = path!!.substring(
                                path.lastIndexOf("/") + 1,
                                path.length
                            )
                            tvTitle.text = file_name
                            tvfPath.text = path
                            // The size is passed in whole kilobytes by integer division: 1,500,000
                            // bytes / 1024 gives 1464, with the remainder dropped.
                            tvSize.text =
                                "" + activity.formatFileSize((file.length() / 1024).toInt())
                            // The date shown is the item's dateAdded, formatted with the default
                            // locale. The file's last-modified time is not displayed.
                            val simpleDateFormat =
                                SimpleDateFormat("MMM dd,yyyy HH:mm:ss a")
                            tvdate.text =
                                simpleDateFormat.format(java.util.Date((ImagePreviewrecoverActivity.mediaList[activity.currentPosition] as PhotoMedia).dateAdded))
                        }
                    } catch (e: Exception) {
                        // A failure while filling the fields is only logged, and the dialog is
                        // still shown with whatever was filled so far.
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val file = File(path)
                        if (file.exists()) {
                            val date = Date(file.lastModified())
                            // Same slash split as on the other version branch.
                            val file_name = path!!.substring(
                                path.lastIndexOf("/") + 1,
                                path.length
                            )
                            tvTitle.text = file_name
                            tvfPath.text = path
                            // Same whole-kilobyte truncation as on the other version branch.
                            tvSize.text =
                                "" + activity.formatFileSize((file.length() / 1024).toInt())
                            val simpleDateFormat2 =
                                SimpleDateFormat("MMM dd,yyyy HH:mm:ss a")
                            // Same dateAdded source and pattern as on the other version branch.
                            tvdate.text =
                                simpleDateFormat2.format(java.util.Date((ImagePreviewrecoverActivity.mediaList[activity.currentPosition] as PhotoMedia).dateAdded))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The dialog is shown in every case, even when the file is missing or filling the
                // fields failed.
                dialog.show()
            }
        }
    }
}
