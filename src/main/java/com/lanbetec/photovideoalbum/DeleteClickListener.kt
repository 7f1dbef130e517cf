/*
 * Handles clicks for many unrelated actions, chosen by an integer action fixed at construction.
 * onClick casts the untyped primary, secondary and tertiary slots to the types that branch
 * expects. The actions copy or move batches of media into vault folders, start deleting one item,
 * open a store page, save a grid preference, toggle player volume and delete a batch of videos.
 * Callers must pass objects of exactly the types each branch casts to, or onClick throws
 * ClassCastException. Several branches set AllFilesFragment.refreshPending so another screen
 * reloads later, and most dismiss the dialog passed as tertiary when finished.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.app.Dialog
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Intent
import android.content.IntentSender
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity

import java.io.File
import java.util.ArrayList

/**
 * One instance serves one action; the branch in onClick is fixed when the listener is built and
 * cannot change afterwards.
 */
class DeleteClickListener : View.OnClickListener {
    /**
     * Selects the onClick branch: values 0 through 7 have their own branches, and any other value
     * falls to the final volume-toggle branch.
     */
    val action: Int
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?
    constructor(secondary: Any?, primary: Any?, tertiary: Any?, action: Int) {
        // The four-argument constructor takes secondary first, so callers pass (secondary,
        // primary, tertiary, action) in that order.
        this.action = action
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }
    /**
     * Shortcut for action 7, the batch video deletion, with the VideoDeleteHolder, the list to
     * delete and the dialog to close.
     */
    constructor(primary: VideoDeleteHolder, secondary: java.util.ArrayList<*>, tertiary: BottomSheetDialog) {
        this.action = 7
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }
    override fun onClick(holder: View?) {

        when (action) {
            0 -> {
                val imageAdapter = AllFilesFragment.recyclerView
                val pathlist = secondary as ArrayList<PhotoMedia>
                val frimage = primary as AllFilesFragment
                val mDialog = tertiary as BottomSheetDialog

                val adapter2 = FolderAllImageActivity.mediaAdapter
                // Set before the loop, so the listing is flagged for reload even when the passed
                // list is empty.
                AllFilesFragment.refreshPending = true
                if (pathlist.isNotEmpty()) {
                    // Each file is copied, not moved, and its absolute path is appended to the
                    // "oldPath" string list. With an empty list nothing is copied, but the dialog
                    // still closes.
                    for (photoMedia in pathlist) {
                        val path = photoMedia.path

                        val mainFile = File(path)
                        // From Android 11 (R) the vault copy goes under the app's private files
                        // directory; older versions use the shared vault path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            val saveDir =
                                File(frimage.requireActivity().filesDir.toString() + File.separator + ".PhotoGallery" + File.separator + "Video")
                            // Each file is copied into the vault folder under its own file name,
                            // so two sources with the same name map to the same target.
                            frimage.copyFile(mainFile, File(saveDir, mainFile.name))
                        }else{
                            frimage.copyFile(mainFile, File(StoragePaths.hiddenVideoPath, mainFile.name))
                        }
                        // The vault restores the video to where it was.
                        PreferenceUtils(frimage.requireActivity()).addToStringList("oldPath", mainFile.absolutePath)
                    }
                }

                mDialog.dismiss()
            }
            1 -> {
                val media = ImagePreviewrecoverActivity.mediaList
                val context = secondary as ImagePreviewrecoverActivity
                val photoMedia = primary as PhotoMedia
                val dialog = tertiary as BottomSheetDialog
                // Items opened from the delete, private or trash screens go to MediaFileTask with
                // only their path. The media-type branches below run only for the other screens.
                if (context.activityName == "ImageDeleteFragment" || context.activityName == "VideoDeleteFragment" || context.activityName == "ImagePrivateFragment"|| context.activityName == "VideoPrivateFragment"||context.activityName == "VideoTrashFragment"||context.activityName == "ImageTrashFragment"){
                    val path = photoMedia.path
                    MediaFileTask(context, path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }else{
                    // On Android 11 and later the item is removed through
                    // MediaStore.createDeleteRequest, which asks the user to confirm in a system
                    // dialog. Older versions hand the item to DeleteMoveFileTask with flag 0.
                    if (context.mediaType == "1") {
                        AllFilesFragment.refreshPending = true
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            val resolver = context.contentResolver
                            val path = photoMedia.path
                            val file = File(path)
                            val absolutePath = file.absolutePath
                            // The MediaStore id is looked up from the absolute path and appended
                            // to the external images collection URI to form the single URI in the
                            // delete request.
                            val id =
                                context.getMediaIdByPath(context, absolutePath)

                            val uri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.getContentUri(
                                    MediaStore.VOLUME_EXTERNAL
                                ), id
                            )
                            val uriList = ArrayList<Uri>()
                            uriList.add(uri)

                            val editPendingIntent =
                                MediaStore.createDeleteRequest(resolver, uriList)
                            try {
                                // The user's answer comes back to the activity's onActivityResult
                                // with request code 123. A send failure is only printed, and the
                                // dialog below is still dismissed.
                                context.startIntentSenderForResult(
                                    editPendingIntent.intentSender,
                                    123, null, 0, 0, 0, null
                                )
                            } catch (e: IntentSender.SendIntentException) {
                                e.printStackTrace()
                            }
                        }else {
                            DeleteMoveFileTask(context, photoMedia,0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        }


                    } else if (context.mediaType == "3") {
                        AllFilesFragment.refreshPending = true
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            val resolver = context.contentResolver
                            val path = photoMedia.path
                            // Mirrors the branch above, but looks the id up itself by querying the
                            // Files collection for rows whose DATA column equals the absolute
                            // path.
                            val mediaSelection = MediaStore.Files.FileColumns.DATA + "=?"
                            val file = File(path)
                            val absolutePath = file.absolutePath

                            val selectionArgs = arrayOf(absolutePath)
                            var mediaId = ""
                            var id: Long = 0
                            val contentResolver: ContentResolver = context.contentResolver
                            val cursorUri = MediaStore.Files.getContentUri("external")
                            val queryProjection = arrayOf(MediaStore.Files.FileColumns._ID)
                            val cursor = contentResolver.query(
                                cursorUri,
                                queryProjection,
                                mediaSelection,
                                selectionArgs,
                                null
                            )

                            if (cursor != null) {
                                // If several rows match, the last one's id is kept. If none match,
                                // id stays 0 and the request is built for id 0.
                                while (cursor.moveToNext()) {
                                    mediaId =
                                        cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID))
                                    id = mediaId.toLong()

                                }
                            }
                            // The id found in the Files table is applied to the Video collection
                            // URI. Request code 124 keeps this result apart from the image case.
                            val uri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.getContentUri(
                                    MediaStore.VOLUME_EXTERNAL
                                ), id
                            )
                            val uriList = ArrayList<Uri>()
                            uriList.add(uri)

                            val editPendingIntent =
                                MediaStore.createDeleteRequest(resolver, uriList)
                            try {
                                context.startIntentSenderForResult(
                                    editPendingIntent.intentSender,
                                    124, null, 0, 0, 0, null
                                )
                            } catch (e: IntentSender.SendIntentException) {
                                e.printStackTrace()
                            }
                        }else {
                            // Same pre-Android-11 path as the first media type, but with flag 1.
                            DeleteMoveFileTask(context, photoMedia,1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        }
                    }

                }

                dialog.dismiss()
            }
            2 -> {
                val pathlist = secondary as ArrayList<PhotoMedia>
                // Same shape as action 0, except each file is moved with moveFile into a
                // hide-image folder and no old path is recorded.
                val imageFragment = primary as ImageTrashFragment
                val mDialog = tertiary as BottomSheetDialog
                val adapter2 = FolderAllImageActivity.mediaAdapter
                AllFilesFragment.refreshPending = true
                if (pathlist.isNotEmpty()) {
                    for (photoMedia in pathlist) {
                        val path = photoMedia.path
                        val mainFile = File(path)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            val saveDir =
                                File(imageFragment.requireActivity().filesDir.toString() + File.separator + "photo_Gallery" + File.separator + "Hide Image")
                        imageFragment.moveFile(mainFile, File(saveDir, mainFile.name))
                        }else{
                            imageFragment.moveFile(mainFile, File(StoragePaths.hideImagePath, mainFile.name))
                        }

                    }
                }
                mDialog.dismiss()
            }
            3 -> {
                val commonPreferenceUtils = MainActivity.commonPreferenceUtils
                val context =
                    secondary as BottomSheetState
                val activity = primary as MainActivity
                val bottomSheetDialog = tertiary as Dialog
                // When the state flag is set, the store details page for this app's package opens;
                // otherwise only a thank-you toast appears. The dialog closes either way.
                if (context.value) {
                    val uri =
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))

                } else {
                    Toast.makeText(activity, "Thanks for rateing!!!", Toast.LENGTH_SHORT).show()

                }

                bottomSheetDialog.dismiss()
            }
            4 -> {
                val commonPreferenceUtils = MainActivity.commonPreferenceUtils
                val activity = secondary as MainActivity
                val forSetting = primary as BottomSheetState
                val mDialog =  tertiary as BottomSheetDialog
                // Saves the choice under "grid", then reads it back into App.isGridView (default
                // true) before reapplying the theme and the grid layout.
                activity.appPreferences!!.editor.putBoolean("grid", forSetting.value).apply()
                App.isGridView = activity.appPreferences!!.preferences.getBoolean("grid", true)
                AllFilesFragment.refreshPending = true

                LogHelper.applyTheme(activity, activity)
                ServiceLocator.setupGridLayout(activity)
                mDialog.dismiss()
            }
            5 -> {
                val item2 =
                    secondary as BottomSheetState
                val holder2 =
                    tertiary as ImageViewHolder
                // value works as a muted flag. When true, the click restores full volume, shows
                // the on icon and clears it; otherwise it silences the player, shows the off icon
                // and sets it.
                if (item2.value) {
                    (primary as MediaPlayer).setVolume(1f, 1f)
                    holder2.volumeButton.setImageResource(R.drawable.ic_volume_on)
                    item2.value = false
                } else {
                    (primary as MediaPlayer).setVolume(0f, 0f)
                    holder2.volumeButton.setImageResource(R.drawable.ic_volume_off)
                    item2.value = true
                }
            }
            6 -> {
                val vdo =
                    secondary as BottomSheetState
                val holder1 =
                    tertiary as AudioPlayerHolder
                // Unlike action 5, the player may be null or not playing. In that case the volume
                // is left alone, but the icon and the flag still flip.
                val mp = primary as MediaPlayer?
                if (vdo.value) {
                    if (mp != null && mp.isPlaying) {
                        mp.setVolume(1f, 1f)
                    }
                    holder1.volumeButton.setImageResource(R.drawable.ic_volume_on)
                    vdo.value = false
                } else {
                    if (mp != null && mp.isPlaying) {
                        mp.setVolume(0f, 0f)
                    }
                    holder1.volumeButton.setImageResource(R.drawable.ic_volume_off)
                    vdo.value = true
                }
            }
           7 -> {
               val view = primary as VideoDeleteHolder


                val tempList = secondary as ArrayList<PhotoMedia>
                    val dialog = tertiary as BottomSheetDialog
                        // Loops over a snapshot copy, so later changes to the passed list do not
                        // affect these loops.
                        val tempList1 = ArrayList(tempList)
                        for (i in tempList1.indices) {
                            try {
                                val actualPath = (tempList1[i] as PhotoMedia).path
                                val f = File(actualPath)
                                // First pass removes the files from disk. An exception on one item
                                // is printed and the loop moves on to the next.
                                f.delete()

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Second pass deletes the MediaStore video rows whose DATA equals each
                        // path, so the media index drops the removed files too.
                        for (element in tempList1) {
                            val actualPath = element.path
                            val actImageCursor =
                                File(actualPath)
                            val selection =
                                MediaStore.Video.Media.DATA + "=?"
                            val resolver = view.requireActivity().contentResolver
                            resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection, arrayOf(actImageCursor.path))
                        }

                        // If VideoDeleteHolder.refresher is set, its finish() is called. A fresh
                        // VideoDeleteHolder then replaces the current one in
                        // delete_frame_layout_glry.
                        val fm = VideoDeleteHolder.refresher
                        if (fm != null) {
                            fm.finish()
                        }
                        val frgManager =
                            view.requireActivity().supportFragmentManager
                        val transaction =frgManager.beginTransaction()
                        val pictureFragment = VideoDeleteHolder()
                        transaction.replace(R.id.delete_frame_layout_glry, pictureFragment)
                        transaction.commit()
                        dialog.dismiss()


            }
            else -> {
                // Any action outside 0 through 7: flips the adapter's flag, mutes when it becomes
                // true and restores full volume when false, and updates the given icon to match.
                val item = secondary as ImagePagerAdapter
                item.flag = !item.flag
                val mMedia = primary as MediaPlayer
                val mView = tertiary as ImageView

                if (item.flag) {
                    mMedia.setVolume(0f, 0f)


                    mView.setImageResource(R.drawable.ic_volume_off)


                } else {
                    mMedia.setVolume(1f, 1f)

                    mView.setImageResource(R.drawable.ic_volume_on)

                }
            }
        }
    }

}
