/*
 * A tap picks the folder and makes it, records the source, then copies by media type. The dialog
 * is dismissed even when the list is null or empty.
 */
package com.lanbetec.photovideoalbum

import android.app.Dialog
import android.os.Build
import android.view.View
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite
import java.io.File

/**
 * "Yes" of the favourites screen viewer's dialogs (ToolbarClickListener2): 0 hides the image,
 * 1 the video (to .PhotoGallery), 2 moves the image, 3 the video to the bin (.Trash); each records
 * the file in "oldPath", so the vault or the bin puts it back where it was. The source is
 * FavoriteMediaActivity.mediaList at the viewer's page.
 */
class ViewerDialogClickListener(val viewer: PagerAnimationViewFavorite, val dialog: Dialog, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        AllFilesFragment.refreshPending = true
        val list = FavoriteMediaActivity.mediaList
        if (list != null && list.size > 0) {
            // The viewer's currentPosition must be a valid index, and the path there must not be
            // null.
            val file = File(list[viewer.currentPosition].path!!)
            val folder = if (Build.VERSION.SDK_INT >= 30) {
                // From API 30 on, action picks both parts of the path: below 2 the vault,
                // otherwise the bin, with even actions for images and odd ones for videos. So
                // action 3 gives filesDir/.Trash/Video.
                App.instance.filesDir.toString() + File.separator + (if (action < 2) ".PhotoGallery" else ".Trash") + File.separator + (if (action % 2 == 0) "Image" else "Video")
            } else when (action) {
                0 -> StoragePaths.hiddenImagePath
                1 -> StoragePaths.hiddenVideoPath
                2 -> StoragePaths.trashImagePath
                else -> StoragePaths.trashVideoPath
            }
            // Made before the copy so the target's parent directory exists.
            File(folder).mkdirs()
            // The source is recorded before the copy starts.
            PreferenceUtils(viewer.context).addToStringList("oldPath", file.absolutePath)
            // Even actions copy through the viewer, and odd ones through the static video helper.
            if (action % 2 == 0) viewer.copyAndDeleteFile(file, File(folder, file.name))
            else PagerAnimationViewFavorite.copyAndDeleteVideo(viewer, file, File(folder, file.name))
        }
        dialog.dismiss()
    }
}
