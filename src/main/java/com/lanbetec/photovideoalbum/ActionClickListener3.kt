/*
 * Handles taps on the action buttons of a DeleteMediaHolder, with the branch fixed by the action
 * code given at construction: 0 asks for deletion, 1 offers the selected photo to a system "set
 * as" chooser, and any other code shares the selection. Each branch first checks the selection
 * count and shows a short toast instead of acting when the count does not fit.
 */
package com.lanbetec.photovideoalbum

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

class ActionClickListener3(private val context: DeleteMediaHolder, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                if (context.getSelectedItems().size >= 1) {
                    context.showDeleteDialog()
                } else {
                    Toast.makeText(context.activity, "Select Image.", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                // Exactly one item is required here, so zero or two selected items both fall to
                // the toast.
                if (context.getSelectedItems().size == 1) {
                    val intent = Intent("android.intent.action.ATTACH_DATA")
                    // Assumes the selected entry is a PhotoMedia; a plain file path is handed on through the FileProvider, granted.
                    val path = (context.getSelectedItems()[0] as PhotoMedia).path
                    val uri = Uri.parse(path)
                    intent.setDataAndType(if (uri.scheme == null) FileProvider.getUriForFile(context.requireContext(), "com.lanbetec.photovideoalbum.provider", File(path)) else uri, "image/*")
                    // Read permission is granted so the receiving app can open a content URI
                    // produced by the FileProvider.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.putExtra("jpg", "image/*")
                    intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true)
                    // The chooser's result comes back to the holder under its restoreRequest code.
                    context.startActivityForResult(Intent.createChooser(intent, context.getString(R.string.set_as)), context.restoreRequest)
                } else {
                    Toast.makeText(context.activity, "Select only one image", Toast.LENGTH_SHORT).show()
                }

            }
            else -> {
                if (context.getSelectedItems().size >= 1) {
                    context.shareImages(context.getSelectedItems())
                } else {
                    Toast.makeText(context.activity, "Select Image.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
