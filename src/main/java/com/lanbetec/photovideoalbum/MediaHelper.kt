/*
 * Two stateless helpers called with a viewer's activity. One starts a chooser for
 * ACTION_ATTACH_DATA on a uri. The other opens a bottom sheet whose name, size and time are read
 * straight from the file on disk.
 */
package com.lanbetec.photovideoalbum

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The full-screen viewers' "set as" and "details" actions for the item on screen.
 */
object MediaHelper {

    /**
     * Offers the picture (a FileProvider uri) to the apps that take it as wallpaper or contact
     * photo; they get read permission on the uri.
     */
    @JvmStatic
    fun setAsWallpaper(activity: Activity, uri: Uri) {
        val intent = Intent(Intent.ACTION_ATTACH_DATA)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The MIME type is taken from the content resolver, and it can be null for a uri the
        // resolver doesn't know.
        intent.setDataAndType(uri, activity.contentResolver.getType(uri))
        intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.set_as)))
    }

    /**
     * The details dialog (dialog_details) of a PhotoMedia or MediaItem3: name, path, size in KB
     * and the file's last change.
     */
    @JvmStatic
    fun showDetails(activity: Activity, item: Any) {
        // Any item that isn't a PhotoMedia is cast to MediaItem3, and that cast throws for any
        // other type.
        val path = if (item is PhotoMedia) item.path else (item as MediaItem3).path
        val file = File(path)
        val dialog = BottomSheetDialog(activity)
        // The transparent window background leaves only the layout's own drawn background visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(R.layout.dialog_details)
        dialog.findViewById<TextView>(R.id.tv_filename)!!.text = file.name
        dialog.findViewById<TextView>(R.id.tv_filepath)!!.text = path
        // Integer division drops the remainder: 1536 bytes shows as 1 KB, and a file under 1024
        // bytes, or a missing file whose length is 0, shows 0 KB.
        dialog.findViewById<TextView>(R.id.tv_size)!!.text = "" + file.length() / 1024 + " KB"
        dialog.findViewById<TextView>(R.id.tv_date_taken)!!.text =
            SimpleDateFormat("MMM dd,yyyy HH:mm:ss a").format(Date(file.lastModified()))
        dialog.show()
    }
}
