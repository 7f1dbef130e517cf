/*
 * Reads the item on screen from the favourites-tab viewer when the tap happens, not when the
 * listener is built, so one listener per menu entry serves every page. Each branch hands that
 * item's file to a system facility: the wallpaper helper and an external viewer get a content URI
 * from the app's FileProvider, the orientation entry sets the activity's requested orientation,
 * and printing starts a print job. Kind 2 and any unlisted kind fall through to the details
 * dialog.
 */
package com.lanbetec.photovideoalbum

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.print.PrintHelper
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import java.io.File

/**
 * The favourites tab viewer's menu actions on the item it shows, as AlbumActionListener does for
 * the photos tab: 0 sets it as wallpaper, 1 opens it in another app, 2 shows its details, 3 flips
 * the screen orientation, 4 prints it. The popup menu closes first.
 */
class PagerActivityClickListener(val activity: FragmentActivity, val viewer: PagerAnimationViewFavorite_main, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // The popup is a static shared by the viewer, so it must already be inflated; hiding it
        // first keeps the menu from staying over whatever the action opens.
        PagerAnimationViewFavorite_main.popupMenuLayout!!.visibility = View.GONE
        val item = viewer.getPagerItem(viewer.currentPosition)!!
        val file = File(item.path)
        when (kind) {
            // The authority must match the provider declared for the app, or getUriForFile throws.
            0 -> MediaHelper.setAsWallpaper(activity, FileProvider.getUriForFile(activity, "com.lanbetec.photovideoalbum.provider", file))
            1 -> activity.startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setDataAndType(FileProvider.getUriForFile(activity, "com.lanbetec.photovideoalbum.provider", file), if (item.isVideo) "video/*" else "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            )
            3 -> activity.requestedOrientation =
                if (viewer.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            4 -> try {
                val printHelper = PrintHelper(activity)
                printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT
                printHelper.printBitmap("print_" + file.name, BitmapFactory.decodeFile(file.path))
            } catch (e: Exception) {
                // A failed decode or print setup only reaches the log, and the user sees nothing.
                Log.e("printerror", "" + e.message)
            }
            else -> MediaHelper.showDetails(activity, item)
        }
    }
}
