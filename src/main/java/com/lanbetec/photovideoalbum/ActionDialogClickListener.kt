/*
 * Acts on the items selected in a VideoPrivateHolder when a bottom-sheet dialog button is tapped,
 * and the action code picks the work. Code 0 ends selection mode and hands the selected items to a
 * MediaFileTask, and code 1 clears the selection. Any other code deletes the selected files and
 * their MediaStore video rows, then reloads the media. Every path dismisses the dialog last.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.provider.MediaStore
import android.view.View
import java.io.File

class ActionDialogClickListener(
    val owner: VideoPrivateHolder,
    val dialog: BottomSheetDialog,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                owner.allSelected = false
                owner.selectionActive = false
                val selectedItems = VideoPrivateHolder.getSelectedItems()
                MediaFileTask(owner, selectedItems).execute()
                dialog.dismiss()
            }
            1 -> {
                owner.clearSelection()
                VideoPrivateHolder.actionModeHandler?.invalidate()
                dialog.dismiss()
            }
            else -> {
                // The selection is copied so both loops walk the same items; an exception for one
                // item in the first loop is printed and that loop moves on to the next item.
                val selectedItems = ArrayList(VideoPrivateHolder.getSelectedItems())
                for (item in selectedItems) {
                    try {
                        val file = File((item as PhotoMedia).path)
                        file.delete()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                for (item in selectedItems) {
                    val file = File((item as PhotoMedia).path)
                    owner.requireActivity().contentResolver.delete(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + "=?",
                        arrayOf(file.path)
                    )
                }

                VideoPrivateHolder.actionModeHandler?.invalidate()
                owner.loadMedia()
                dialog.dismiss()
            }
        }
    }
}
