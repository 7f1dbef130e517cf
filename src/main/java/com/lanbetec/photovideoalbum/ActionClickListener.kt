/*
 * Routes clicks from many screens through one View.OnClickListener. The constructor's actionId
 * picks a branch of onClick, which casts owner and payload to the types that branch needs. Some
 * branches act on favourites selections: they make sure the hidden image and video folders exist.
 * On API 30 and above they then ask MediaStore for the user's consent to delete the selected
 * items; below that they run FileMoveTask3. Other branches hide a previewed video, copy the
 * current pager item to a trash folder and record its old path, rename the current pager item,
 * save a language and restart MainActivity, toggle playback or duplicate checkmarks, create an
 * album folder, or save a slideshow delay. Branches read static lists and selections held on other
 * classes, and many set AllFilesFragment.refreshPending, so that shared state must be filled
 * before the click arrives.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.app.Activity.RESULT_OK
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import android.widget.VideoView

import androidx.appcompat.widget.AppCompatEditText

import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity
import com.lanbetec.photovideoalbum.activity.Languages_Activity
import com.lanbetec.photovideoalbum.activity.Languages_set_Activity
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.activity.SettingsActivity
import com.lanbetec.photovideoalbum.activity.Splash_screen
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.Activity.SelectAlbumsActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo

import java.io.File
import java.util.Locale

/**
 * Click listener shared by several screens. The actionId selects which handler runs,
 * with owner and payload as the objects that handler works on.
 */
class ActionClickListener(
    val actionId: Int,
    val owner: Any,
    val payload: Any
) : View.OnClickListener {
    /**
     * Secondary constructor for the settings delay sheet. It fixes actionId at 17 and passes the
     * activity as owner and the dialog as payload, which matches the casts in branch 17.
     */
    constructor(dialog: BottomSheetDialog, settingsActivity: SettingsActivity) : this(17, settingsActivity, dialog)

    /**
     * Each branch casts owner and payload to the types it needs, so building a listener with an
     * actionId that does not match those types fails with a ClassCastException only when the view
     * is clicked. Any id outside 0..17 falls through to the VideoView play/pause toggle.
     */
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val chooseDialog = payload as BottomSheetDialog
                // This is the FavoriteFragment. Its activity supplies the ContentResolver, and it
                // launches the consent request, so the result with request code 125 comes back to
                // this fragment's result callback.
                val commonPreferenceUtils = owner as FavoriteFragment
                // The flag is raised first, so it is set even when a later step throws or the user
                // declines the request.
                AllFilesFragment.refreshPending = true
                // The exists check stops the folders from being re-created on every click. mkdirs
                // also creates any missing parent folders, which mkdir alone does not.
                if (!File(StoragePaths.hiddenImagePath).exists()) {
                    File(StoragePaths.hiddenImagePath).mkdir()
                    File(StoragePaths.hiddenImagePath).mkdirs()
                }
                if (!File(StoragePaths.hiddenVideoPath).exists()) {
                    File(StoragePaths.hiddenVideoPath).mkdir()
                    File(StoragePaths.hiddenVideoPath).mkdirs()
                }
                // API 30 is Android 11. From there the deletion goes through a MediaStore delete
                // request over content URIs; older versions hand the raw items to FileMoveTask3
                // instead.
                if (Build.VERSION.SDK_INT >= 30) {
                    val coursePosition = arrayListOf<Uri>()
                    // Walks every filtered item of the fragment's static selection. selectionState
                    // must be non-null at click time, or the !! throws a NullPointerException.
                    for (o in FavoriteFragment.selectionState!!.filteredItems.indices) {
                        // Items whose mediaType is 3 get a URI in the video collection. Every
                        // other value is treated as an image in the branch below.
                        if ((FavoriteFragment.selectionState!!.filteredItems[o] as MediaItem3).mediaType == 3) {
                            val contentResolver = commonPreferenceUtils.requireActivity().contentResolver
                            // Looks up the MediaStore _ID by exact absolute path in the Files
                            // table, which indexes both images and videos.
                            val cursor = contentResolver.query(
                                MediaStore.Files.getContentUri("external"),
                                arrayOf(MediaStore.Files.FileColumns._ID),
                                MediaStore.MediaColumns.DATA + "=?",
                                arrayOf(File((FavoriteFragment.selectionState!!.filteredItems[o] as MediaItem3).path).absolutePath),
                                null
                            )
                            // If no row matches the path, the id stays 0 and that value is
                            // appended unchanged.
                            var videoUri = 0L
                            // The cursor is assumed non-null.
                            while (cursor!!.moveToNext()) {
                                // When several rows share the path, the loop keeps the last row's
                                // id. _ID is read as a string and then parsed with toLong.
                                videoUri = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                                    .toLong()
                            }
                            cursor.close()
                            // withAppendedId adds the id as the last path segment of the external
                            // video collection URI. For example, id 42 gives that URI ending in
                            // /42.
                            val uri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.getContentUri("external"),
                                videoUri
                            )
                            // URIs are collected in selection order and passed together to
                            // createDeleteRequest, so the user sees a single consent prompt for
                            // the whole batch.
                            coursePosition.add(uri)

                        } else {
                            // Same lookup as the video branch, except the id is later appended to
                            // the images collection URI.
                            val contentResolver = commonPreferenceUtils.requireActivity().contentResolver
                            val cursor = contentResolver.query(
                                MediaStore.Files.getContentUri("external"),
                                arrayOf(MediaStore.Files.FileColumns._ID),
                                MediaStore.MediaColumns.DATA + "=?",
                                arrayOf(File((FavoriteFragment.selectionState!!.filteredItems[o] as MediaItem3).path).absolutePath),
                                null
                            )
                            var id = 0L
                            while (cursor!!.moveToNext()) {
                                id = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                                    .toLong()
                            }
                            cursor.close()

                            val imageUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.getContentUri("external"),
                                id
                            )
                            coursePosition.add(imageUri)
                        }
                    }
                    // createDeleteRequest returns a PendingIntent whose sender shows the system
                    // confirmation. Nothing is deleted until the user accepts it.
                    val pendingIntent = MediaStore.createDeleteRequest(
                        commonPreferenceUtils.requireActivity().contentResolver,
                        coursePosition
                    )
                    try {
                        // Uses request code 125, no fill-in intent, zero flags and no options. The
                        // outcome arrives later through the result callback, not in this method.
                        commonPreferenceUtils.startIntentSenderForResult(
                            pendingIntent.intentSender,
                            125,
                            null,
                            0,
                            0,
                            0,
                            null
                        )
                        // The action mode is invalidated right after the prompt launches, before
                        // the user answers, so its menu is redrawn at once.
                        if (AllFilesFragment.actionMode != null) {
                            AllFilesFragment.actionMode!!.invalidate()
                        }
                    } catch (e1: IntentSender.SendIntentException) {
                        // A cancelled sender is only logged. The dialog is still dismissed below.
                        e1.printStackTrace()
                    }
                } else {
                    // Below API 30, FileMoveTask3 gets the same filtered list and runs on the
                    // shared thread pool. Several such tasks can therefore run in parallel rather
                    // than one after another.
                    FileMoveTask3(
                        commonPreferenceUtils, FavoriteFragment.selectionState!!.filteredItems
                    ).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR
                    )
                }
                // The dialog is dismissed on every path: request launched, send failed, or task
                // queued.
                chooseDialog.dismiss()
            }

            // Same flow as branch 0, driven by FavoriteMediaActivity instead of FavoriteFragment.
            1 -> {
                val chooseDialog = payload as BottomSheetDialog
                // The activity launches the request itself, so the result with code 125 returns to
                // FavoriteMediaActivity rather than to a fragment.
                val context = owner as FavoriteMediaActivity
                AllFilesFragment.refreshPending = true
                if (!File(StoragePaths.hiddenImagePath).exists()) {
                    File(StoragePaths.hiddenImagePath).mkdir()
                    File(StoragePaths.hiddenImagePath).mkdirs()
                }
                if (!File(StoragePaths.hiddenVideoPath).exists()) {
                    File(StoragePaths.hiddenVideoPath).mkdir()
                    File(StoragePaths.hiddenVideoPath).mkdirs()
                }
                if (Build.VERSION.SDK_INT >= 30) {
                    val coursePosition = arrayListOf<Uri>()
                    // Reads the activity's static folderSelector, which must be set before the
                    // click or the !! throws.
                    for (o in FavoriteMediaActivity.folderSelector!!.filteredItems.indices) {
                        // Declared once per item, outside both lookups, so it resets to 0 for each
                        // item and keeps that value when no row matches.
                        var id = 0L
                        if ((FavoriteMediaActivity.folderSelector!!.filteredItems[o] as MediaItem3).mediaType == 3) {
                            val contentResolver = context.contentResolver
                            val cursor = contentResolver.query(
                                MediaStore.Files.getContentUri("external"),
                                arrayOf(MediaStore.Files.FileColumns._ID),
                                MediaStore.MediaColumns.DATA + "=?",
                                arrayOf(File((FavoriteMediaActivity.folderSelector!!.filteredItems[o] as MediaItem3).path).absolutePath),
                                null
                            )
                            while (cursor!!.moveToNext()) {
                                id = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                                    .toLong()
                            }
                            cursor.close()
                            val uri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.getContentUri("external"),
                                id
                            )
                            coursePosition.add(uri)
                        } else {
                            val contentResolver = context.contentResolver
                            val cursor = contentResolver.query(
                                MediaStore.Files.getContentUri("external"),
                                arrayOf(MediaStore.Files.FileColumns._ID),
                                MediaStore.MediaColumns.DATA + "=?",
                                arrayOf(File((FavoriteMediaActivity.folderSelector!!.filteredItems[o] as MediaItem3).path).absolutePath),
                                null
                            )
                            while (cursor!!.moveToNext()) {
                                id = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                                    .toLong()
                            }
                            cursor.close()

                            val imageUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.getContentUri("external"),
                                id
                            )
                            coursePosition.add(imageUri)
                        }
                    }
                    val pendingIntent =
                        MediaStore.createDeleteRequest(context.contentResolver, coursePosition)
                    try {
                        context.startIntentSenderForResult(
                            pendingIntent.intentSender,
                            125,
                            null,
                            0,
                            0,
                            0,
                            null
                        )
                        if (AllFilesFragment.actionMode != null) {
                            AllFilesFragment.actionMode!!.invalidate()
                        }
                    } catch (e1: IntentSender.SendIntentException) {
                        e1.printStackTrace()
                    }
                } else {
                    // FileMoveTask3 takes the activity here, where branch 0 passes the fragment.
                    FileMoveTask3(context, FavoriteMediaActivity.folderSelector!!.filteredItems).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR
                    )
                }
                chooseDialog.dismiss()
            }

            // Handles a tap on a language row. The chosen code is stored in the adapter's items
            // field, every row is rebound, and the code is then passed to the host callback if one
            // is set.
            2 -> {
                val holder = payload as LanguageItem
                val subState = owner as AlbumAdapter2
                subState.items = holder.code
                // Read back as a String, so the callback receives exactly the value just stored.
                val id2 = subState.items as String
                // Rebinds all rows so that each row binds against the new items value, not only
                // the tapped one.
                subState.notifyDataSetChanged()
                if (subState.host != null) {
                    subState.host!!.invoke(id2)
                }
            }

            3 -> {
                val dialog = payload as BottomSheetDialog
                // Hides the file shown in the recover preview screen by moving it to a hidden
                // location with moveVideoFileWithDelete.
                val foreignActivity = owner as ImagePreviewrecoverActivity
                AllFilesFragment.refreshPending = true
                // When the preview's static media list is empty, nothing is moved, but the dialog
                // is still dismissed.
                if (ImagePreviewrecoverActivity.mediaList.isNotEmpty()) {
                    val path = foreignActivity.imagePath
                    // trashFolder is set on the activity to the source file before the move. Its
                    // name becomes the target file name in both branches below.
                    foreignActivity.trashFolder = File(path)
                    if (Build.VERSION.SDK_INT >= 30) {
                        // On API 30 and above the hide target is a private folder under
                        // filesDir, which needs no storage permission. Older versions use the
                        // shared hidden video folder.
                        val trashFolderPath =
                            (foreignActivity.filesDir.toString() + File.separator + ".PhotoGallery" + File.separator + "Video")
                        // The target keeps the original name. For example, clip.mp4 goes to
                        // <filesDir>/.PhotoGallery/Video/clip.mp4.
                        foreignActivity.moveVideoFileWithDelete(
                            foreignActivity.trashFolder!!,
                            File(
                                trashFolderPath,
                                foreignActivity.trashFolder!!.name
                            )
                        )
                    } else {
                        // Below API 30 the same file name is kept, under the shared hidden video
                        // path.
                        foreignActivity.moveVideoFileWithDelete(
                            File(path),
                            File(StoragePaths.hiddenVideoPath, foreignActivity.trashFolder!!.name)
                        )
                    }
                }
                dialog.dismiss()
            }

            4 -> {
                // Here owner is Languages_Activity and payload is the tapped FileHolder.
                val adapter = owner as Languages_Activity
                val data = payload as FileHolder
                // Shows the splash interstitial over this activity if one was loaded. When it is
                // null, the safe call skips it.
                val defaultFileAction = Splash_screen.interstitialAd
                defaultFileAction?.show(adapter)
                // Set whether or not an ad was available to show.
                MainActivity.adShown = true
                val preferences = adapter.getSharedPreferences(
                    adapter.getString(R.string.app_name),
                    Context.MODE_PRIVATE
                )
                val editor = preferences.edit()
                // Stores the code under language_id and marks languagesmain true, in the
                // preferences file named after the app_name string. Each apply writes
                // asynchronously.
                editor.putString("language_id", data.languageCode)
                editor.apply()
                editor.putBoolean("languagesmain", true)
                editor.apply()
                // The !! throws if the holder has no code, and that happens only after the first
                // preference writes have already run.
                val languageCode = data.languageCode!!
                val preferences1 = adapter.getSharedPreferences(
                    adapter.getString(R.string.app_name),
                    Context.MODE_PRIVATE
                )
                // Writes the same two keys again, this time from the non-null code.
                val editor1 = preferences1.edit()
                editor1.putString("language_id", languageCode)
                editor1.apply()
                editor1.putBoolean("languagesmain", true)
                editor1.apply()
                // Locale built from a bare language code. For example, "hi" gives the Hindi locale
                // with no country part.
                val locale = Locale(languageCode)
                Log.d("language", "" + locale)
                val resources: Resources = adapter.resources
                val metrics: DisplayMetrics = resources.displayMetrics
                val conf: Configuration = resources.configuration
                // Setting conf.locale and calling updateConfiguration changes this activity's
                // Resources in place, so strings loaded afterwards resolve in the chosen language.
                conf.locale = locale
                resources.updateConfiguration(conf, metrics)
                // Starts MainActivity and finishes this screen, so Back does not return to the
                // language picker.
                val intent = Intent(adapter, MainActivity::class.java)
                adapter.startActivity(intent)
                adapter.finish()
            }

            5 -> {
                // Same save-and-restart as branch 4, but from the settings language screen. It
                // shows no ad and also raises AllFilesFragment.refreshPending.
                val languageCode = owner as Languages_set_Activity
                val data = payload as FileHolder
                AllFilesFragment.refreshPending = true
                val preferences = languageCode.getSharedPreferences(
                    languageCode.getString(R.string.app_name),
                    Context.MODE_PRIVATE
                )
                val editor = preferences.edit()
                editor.putString("language_id", data.languageCode)
                editor.apply()
                editor.putBoolean("languagesmain", true)
                editor.apply()
                val code = data.languageCode!!
                val preferences1 = languageCode.getSharedPreferences(
                    languageCode.getString(R.string.app_name),
                    Context.MODE_PRIVATE
                )
                val editor1 = preferences1.edit()
                editor1.putString("language_id", code)
                editor1.apply()
                editor1.putBoolean("languagesmain", true)
                editor1.apply()
                val locale = Locale(code)
                Log.d("language", "" + locale)
                val resources: Resources = languageCode.resources
                val metrics: DisplayMetrics = resources.displayMetrics
                val resourcesConfig: Configuration = resources.configuration
                resourcesConfig.locale = locale
                resources.updateConfiguration(resourcesConfig, metrics)
                val intent = Intent(languageCode, MainActivity::class.java)
                languageCode.startActivity(intent)
                // Finishing removes the settings language screen from the back stack. MainActivity
                // then starts and loads its strings through the updated configuration.
                languageCode.finish()
            }

            6 -> {
                val imageToggle = PagerAnimationView.favOffIcon
                // Copies the pager's current image into the trash folder. The dialog closes either
                // way.
                val adapter = owner as PagerAnimationView
                val data = payload as BottomSheetDialog
                AllFilesFragment.refreshPending = true
                // Guards against a null or empty list before indexing. getCurrentPosition must
                // still fall within mediaList's range, or the get throws.
                if (FolderAllImageActivity.mediaList != null && FolderAllImageActivity.mediaList!!.size > 0) {
                    // path!! throws if the current item has no path.
                    val file = File(
                        (FolderAllImageActivity.mediaList!![adapter.getCurrentPosition()] as MediaItem3).path!!
                    )
                    if (Build.VERSION.SDK_INT >= 30) {
                        // On API 30 and above the copy goes to <filesDir>/.Trash/Image. For
                        // example, IMG_1.jpg becomes <filesDir>/.Trash/Image/IMG_1.jpg. Older
                        // versions use the shared trash image path.
                        val trashFolderPath =
                            (adapter.activity!!.filesDir.toString() + File.separator + ".Trash" + File.separator + "Image")
                        adapter.copyFile(file, File(trashFolderPath, file.name))
                    } else {
                        adapter.copyFile(file, File(StoragePaths.trashImagePath, file.name))
                    }
                    // The bin restores the file to where it was.
                    PreferenceUtils(adapter.activity!!).addToStringList("oldPath", file.absolutePath)
                }
                // Dismissed even when the list was empty and nothing was copied.
                data.dismiss()
            }

            7 -> {
                val pagination = PagerAnimationViewAllfile.favOffIcon
                // Same trash flow as branch 6, but it reads ExecutorHolder.pagerItems as
                // PhotoMedia and copies through copyFileInstance.
                val adapter = owner as PagerAnimationViewAllfile
                val data = payload as BottomSheetDialog
                AllFilesFragment.refreshPending = true
                // Only the size is checked, so the current position must still index a valid item.
                if (ExecutorHolder.pagerItems.size > 0) {
                    val file = File(
                        (ExecutorHolder.pagerItems[adapter.getCurrentPosition()] as PhotoMedia).path!!
                    )
                    if (Build.VERSION.SDK_INT >= 30) {
                        val trashFolderPath =
                            (adapter.activity!!.filesDir.toString() + File.separator + ".Trash" + File.separator + "Image")
                        adapter.copyFileInstance(file, File(trashFolderPath, file.name))
                    } else {
                        adapter.copyFileInstance(file, File(StoragePaths.trashImagePath, file.name))
                    }
                    // The bin restores the file to where it was.
                    PreferenceUtils(adapter.activity!!).addToStringList("oldPath", file.absolutePath)
                }
                data.dismiss()
            }

            8 -> {
                val dialog = PagerAnimationViewFavorite.sCurrentDialog
                // owner is the rename text field and payload is the pager showing the file.
                val foreignContext = owner as EditText
                val appHelper = payload as PagerAnimationViewFavorite
                // sLastTag is the typed text followed by appHelper.str2. That combined string
                // becomes the new file name.
                PagerAnimationViewFavorite.sLastPath = foreignContext.text.toString()
                PagerAnimationViewFavorite.sLastTag =
                    PagerAnimationViewFavorite.sLastPath + appHelper.str2
                try {
                    // When renameMedia fails, the dialog stays open so the user can edit
                    // it.
                    if (MediaUtils.renameMedia(
                            BaseActivity.activity, PagerAnimationViewFavorite.sStorageHelper!!,
                            PagerAnimationViewFavorite.sLastPath!!
                        )
                    ) {
                        // The renamed file stays in the same parent folder as sLastFile and is
                        // named by sLastTag.
                        val newFile = File(
                            PagerAnimationViewFavorite.sLastFile!!.parent,
                            PagerAnimationViewFavorite.sLastTag
                        )
                        // The storage helper records the new name and path, so code that reads it
                        // later sees the renamed file.
                        PagerAnimationViewFavorite.sStorageHelper!!.newName =
                            PagerAnimationViewFavorite.sLastTag as String
                        PagerAnimationViewFavorite.sStorageHelper!!.newPath = newFile.path
                        // The page's item follows the file, so Share, Hide, Delete and Copy read the new path.
                        appHelper.getPagerItemAt(appHelper.currentPosition)!!.path = newFile.path
                        // The title label shows the full new name, including str2.
                        appHelper.txt_name!!.text = PagerAnimationViewFavorite.sLastTag
                        // Dismisses through the static sCurrentDialog, the same object read into
                        // dialog at the top of this branch.
                        PagerAnimationViewFavorite.sCurrentDialog!!.dismiss()
                    }
                } catch (e1: IntentSender.SendIntentException) {
                    e1.printStackTrace()
                }
            }

            9 -> {
                val f = PagerAnimationViewFavorite_main.folderDialog
                val externalFiles = owner as EditText
                // Same rename flow as branch 8, for PagerAnimationViewFavorite_main. cachedString
                // is the typed text, and currentPath is that text plus str2.
                val folderDialog = payload as PagerAnimationViewFavorite_main
                PagerAnimationViewFavorite_main.cachedString = externalFiles.text.toString()
                PagerAnimationViewFavorite_main.currentPath =
                    PagerAnimationViewFavorite_main.cachedString + folderDialog.str2
                try {
                    // As in branch 8, renameMedia gets the typed text without str2, while newFile
                    // uses currentPath.
                    if (MediaUtils.renameMedia(
                            BaseActivity.activity, PagerAnimationViewFavorite_main.appHelper!!,
                            PagerAnimationViewFavorite_main.cachedString!!
                        )
                    ) {
                        val newFile = File(
                            PagerAnimationViewFavorite_main.currentFile!!.parent,
                            PagerAnimationViewFavorite_main.currentPath
                        )
                        PagerAnimationViewFavorite_main.appHelper!!.newName =
                            PagerAnimationViewFavorite_main.currentPath as String
                        PagerAnimationViewFavorite_main.appHelper!!.newPath = newFile.path
                        // Updates the page's item, so later actions on this page use the new path.
                        folderDialog.getPagerItem(folderDialog.currentPosition)!!.path = newFile.path
                        folderDialog.txt_name!!.text = PagerAnimationViewFavorite_main.currentPath
                        PagerAnimationViewFavorite_main.folderDialog!!.dismiss()
                    }
                } catch (e1: IntentSender.SendIntentException) {
                    e1.printStackTrace()
                }
            }

            10 -> {
                val file = PagerAnimationViewPrivateImage.favOffIcon

                // Same trash flow as branch 6 for the private image pager. It reads
                // GlobalHolder.imageItems at the pager's currentPosition.
                val context = owner as PagerAnimationViewPrivateImage
                val dialog = payload as BottomSheetDialog
                AllFilesFragment.refreshPending = true
                // Both a null and an empty list skip the copy. currentPosition must be within the
                // list's range.
                if (GlobalHolder.imageItems != null && GlobalHolder.imageItems!!.size > 0) {
                    val asset = File(
                        (GlobalHolder.imageItems!![context.currentPosition] as PhotoMedia).path!!
                    )
                    if (Build.VERSION.SDK_INT >= 30) {
                        val trashFolderPath =
                            (context.activity!!.filesDir.toString() + File.separator + ".Trash" + File.separator + "Image")
                        context.copyFile(asset, File(trashFolderPath, asset.name))
                    } else {
                        context.copyFile(asset, File(StoragePaths.trashImagePath, asset.name))
                    }
                    // The bin restores the file to where it was.
                    PreferenceUtils(context.activity!!).addToStringList("oldPath", asset.absolutePath)
                }
                // Dismissed whether or not anything was copied.
                dialog.dismiss()
            }

            11 -> {
                val view = PagerAnimationViewPrivateVideo.favOffIcon
                // Trash flow for the private video pager. It reads VideoPrivateHolder.mediaList at
                // getCurrentPosition.
                val fragment = owner as PagerAnimationViewPrivateVideo
                val dialog = payload as BottomSheetDialog
                AllFilesFragment.refreshPending = true
                // Unlike branches 6, 7 and 10, the list is not checked for null (the vault video list
                // never is).
                if (VideoPrivateHolder.mediaList.size > 0) {
                    val f = File(
                        (VideoPrivateHolder.mediaList[fragment.getCurrentPosition()] as PhotoMedia).path!!
                    )
                    if (Build.VERSION.SDK_INT >= 30) {
                        // On API 30 and above the target is the same .Trash/Image folder that the
                        // image branches use.
                        val trashFolderPath =
                            (fragment.activity!!.filesDir.toString() + File.separator + ".Trash" + File.separator + "Image")
                        fragment.copyFile(f, File(trashFolderPath, f.name))
                    } else {
                        fragment.copyFile(f, File(StoragePaths.trashImagePath, f.name))
                    }
                    // The bin restores the file to where it was.
                    PreferenceUtils(fragment.activity!!).addToStringList("oldPath", f.absolutePath)
                }
                // Dismissed whether or not anything was copied.
                dialog.dismiss()
            }

            12 -> {
                val state = owner as BottomSheetState
                val viewHolder = payload as ImageViewHolder
                // BottomSheetState.value is the single source of truth for the toggle. The icon
                // shows the action the next tap will perform, so pause is shown while the video
                // plays.
                if (!state.value) {
                    // The player is started and the icon changed before the flag flips, so the
                    // flag records the last command given to the video.
                    viewHolder.videoView.start()
                    viewHolder.playPauseButton.setImageResource(R.drawable.ic_pause)
                    state.value = true
                } else {
                    viewHolder.videoView.pause()
                    viewHolder.playPauseButton.setImageResource(R.drawable.ic_play1)
                    state.value = false
                }
            }

            13 -> {
                // Same toggle as branch 12, over an AudioPlayerHolder. Its videoView and
                // playPauseButton are nullable and unwrapped with !!, so both must be set before
                // the tap.
                val TAG = owner as BottomSheetState
                val aplayer = payload as AudioPlayerHolder
                // Read once, so the toggle acts on the state from before this tap.
                val state = TAG.value
                if (state) {
                    aplayer.videoView!!.pause()
                    aplayer.playPauseButton!!.setImageResource(R.drawable.ic_play1)
                    TAG.value = false
                } else {
                    aplayer.videoView!!.start()
                    aplayer.playPauseButton!!.setImageResource(R.drawable.ic_pause)
                    TAG.value = true
                }
            }

            14 -> {
                val data = owner as FileViewHolder
                val scanDuplicate = payload as CheckableItem
                // The checked icon's visibility decides the direction, not the item's own flag.
                // GONE means unchecked, so the tap checks it; VISIBLE or INVISIBLE both lead to
                // unchecking.
                val visible = data.checkedIcon.visibility
                if (visible == View.GONE) {
                    scanDuplicate.isChecked = true
                    data.checkedIcon.setVisibility(View.VISIBLE)
                    data.uncheckedIcon.setVisibility(View.GONE)
                    // A checked item gets the duplicate border. Resource 0 in the else branch
                    // clears the background again.
                    data.borderView.setBackgroundResource(R.drawable.duplicate_border)
                } else {
                    scanDuplicate.isChecked = false
                    data.checkedIcon.setVisibility(View.GONE)
                    data.uncheckedIcon.setVisibility(View.VISIBLE)
                    data.borderView.setBackgroundResource(0)
                }
            }

            15 -> {
                val listFile = owner as FileListAdapter
                val scanDuplicate = payload as CheckableItem
                // Any exception from openFile is swallowed, so a failed selection leaves
                // the UI unchanged with no feedback.
                try {
                    // Passes the tapped item to the adapter's openFile.
                    listFile.openFile(scanDuplicate)
                } catch (e: Exception) {

                }
            }

            16 -> {
                val folderNameEditText = SelectAlbumsActivity.DEFAULT_FILE_ACTION
                // owner is the folder-name field and payload is the album picker activity.
                val fragment = owner as AppCompatEditText
                val activity = payload as SelectAlbumsActivity
                val folderName = fragment.text.toString()
                // The folder is created directly under the public Pictures directory. For example,
                // the name Trips becomes Pictures/Trips.
                val folder = File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    ), folderName
                )
                // An existing folder with that name is refused with a toast. Nothing is created
                // and the screen stays open.
                if (folder.exists()) {
                    Toast.makeText(
                        activity,
                        "Folder Name Already Exists!",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // mkdirs returns false when the folder cannot be created, which leads to the
                    // failure toast below.
                    val folderCreated = folder.mkdirs()
                    if (folderCreated) {
                        // The result carries the absolute folder path under "directory" and the
                        // activity's fileAction under "fileAction", so the caller gets both back.
                        val resultIntent = Intent()
                        resultIntent.putExtra("directory", folder.absolutePath)
                        resultIntent.putExtra("fileAction", activity.fileAction)
                        // RESULT_OK followed by finish returns the intent to whichever screen
                        // started SelectAlbumsActivity for a result.
                        activity.setResult(RESULT_OK, resultIntent)
                        activity.finish()
                    } else {
                        Toast.makeText(activity, "Failed to create folder.", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }

            17 -> {
                val textView = SettingsActivity.delayLabel
                val cell = payload as BottomSheetDialog
                val activity = owner as SettingsActivity
                // The dialog is dismissed first; the saves below do not depend on it.
                cell.dismiss()
                // selectedDelay is in milliseconds and is saved unchanged under selectedDelay, for
                // example 3000.
                activity.preferences!!.editor.putInt("selectedDelay", activity.selectedDelay).apply()
                // The full-screen viewers read the delay in seconds (1-5) from "Slideshow".
                activity.getSharedPreferences("Slideshow", 0).edit().putInt("Slideshow", activity.selectedDelay / 1000).apply()
                // The label shows whole seconds. For example, 3000 becomes "3 Sec.", and integer
                // division drops any remainder, so 2500 would show 2. delayLabel must be non-null.
                textView!!.text =
                    (activity.selectedDelay / 1000).toString() + " Sec."
            }

            else -> {
                // owner is the VideoView and payload is its play/pause icon.
                val videoView = owner as VideoView
                val playIcon = payload as ImageView
                // Decides from VideoView.isPlaying rather than a stored flag, so the toggle
                // follows the player's actual state even if playback ended or was paused
                // elsewhere.
                if (videoView.isPlaying) {
                    videoView.pause()
                    playIcon.setImageResource(R.drawable.ic_play1)
                } else {
                    videoView.start()
                    playIcon.setImageResource(R.drawable.ic_pause)
                }
            }
        }
    }
}
