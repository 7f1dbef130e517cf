package com.lanbetec.photovideoalbum

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.print.PrintHelper
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import java.io.File

/**
 * The all-files viewer's popup actions on the current item: 0 set as wallpaper, 1 open with, 2
 * switch orientation, 3 print, 5 share, any other value shows the details. The popup closes first.
 */
class ViewerActionListener(val activity: FragmentActivity, val pager: PagerAnimationViewAllfile, val kind: Int) :
    View.OnClickListener {

    constructor(pager: PagerAnimationViewAllfile, activity: FragmentActivity, kind: Int) : this(activity, pager, kind)

    override fun onClick(view: View) {
        PagerAnimationViewAllfile.popupMenu!!.visibility = View.GONE
        val item = PagerAnimationViewAllfile.getMediaItem(pager.getCurrentPosition())!!
        when (kind) {
            0 -> MediaHelper.setAsWallpaper(
                activity, FileProvider.getUriForFile(activity, activity.packageName + ".provider", File(item.path!!))
            )
            1 -> {
                val type = if (PagerAnimationViewAllfile.isImageFile(item.path)) "image/*" else "video/*"
                activity.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(item.path), type))
            }
            // Portrait (1) switches to landscape (6), anything else back to portrait.
            2 -> activity.requestedOrientation = if (pager.resources.configuration.orientation == 1) 6 else 1
            3 -> try {
                val printHelper = PrintHelper(activity)
                printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT
                printHelper.printBitmap("print_" + File(item.path!!).name, BitmapFactory.decodeFile(item.path))
            } catch (e: Exception) {
                Log.e("printerror", "" + e.message)
            }
            5 -> App.shareMedia(activity, listOf(item))
            else -> MediaHelper.showDetails(activity, item)
        }
    }
}
