/*
 * Built per dialog with the viewer, its dialog and a kind. onClick picks a target folder by kind
 * and API level, copies the current item there through the viewer's copy helpers, and then records
 * the old path of a video.
 */
package com.lanbetec.photovideoalbum

import android.app.Dialog
import android.os.Build
import android.view.View
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import java.io.File

/**
 * The photos tab viewer's confirmations on the current item: 0 hides an image, 1 hides a video
 * (both into .PhotoGallery), 2 moves a video into .Trash/Video. The item is copied and its source
 * deleted; the dialog closes.
 */
class ConfirmListener(val pagerView: PagerAnimationViewAllfile, val dialog: Dialog, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Raised first, so it is set even if the copy below throws.
        AllFilesFragment.refreshPending = true
        val source = File(pagerView.currentItem!!.path!!)
        val folder = when (kind) {
            0 -> if (Build.VERSION.SDK_INT >= 30) ".PhotoGallery" + File.separator + "Image" else StoragePaths.hiddenImagePath
            1 -> if (Build.VERSION.SDK_INT >= 30) ".PhotoGallery" + File.separator + "Video" else StoragePaths.hiddenVideoPath
            else -> if (Build.VERSION.SDK_INT >= 30) ".Trash" + File.separator + "Video" else StoragePaths.trashVideoPath
        }
        // From API 30 the folders live under the app's private files directory.
        val dir = if (Build.VERSION.SDK_INT >= 30) File(pagerView.activity!!.filesDir, folder) else File(folder)
        // Example: kind 2 on API 33 with a.mp4 targets filesDir/.Trash/Video/a.mp4 through the
        // video copy helper; only kind 0 uses the image helper.
        if (kind == 0) pagerView.copyFileInstance(source, File(dir, source.name))
        else pagerView.copyVideoFileInstance(source, File(dir, source.name))
        // The vault and the bin restore a hidden or deleted video to where it was (as for images).
        if (kind != 0) PreferenceUtils(pagerView.activity!!).addToStringList("oldPath", source.absolutePath)
        dialog.dismiss()
    }
}
