/*
 * Handles a click in the image trash bottom-sheet dialog, with actionType choosing one of three
 * paths. Action 0 deletes the selected photo files and their MediaStore rows, then ends action
 * mode, refreshes the list and hides the bottom controls. Action 1 clears the owner's selection
 * and click flags and runs a MediaFileTask on the selection. Any other value clears the selection
 * and ends action mode. Every path dismisses the dialog.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.provider.MediaStore
import android.view.View
import java.io.File
import java.util.ArrayList

class DialogClickListener2(
    private val owner: ImageTrashFragment,
    private val dialog: BottomSheetDialog,
    private val actionType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                // Copies the shared selection so both loops walk the same items even if that
                // selection changes meanwhile.
                val selectedItems = ArrayList(ImageTrashFragment.getSelectedItems())

                // Delete the files first, then drop their MediaStore entries.
                for (media in selectedItems) {
                    try {
                        File((media as PhotoMedia).path).delete()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                for (media in selectedItems) {
                    val photoDir = File((media as PhotoMedia).path)
                    // The "_data=?" clause removes the images row whose stored file path equals
                    // this path.
                    owner.requireActivity().contentResolver.delete(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "_data=?",
                        arrayOf(photoDir.path)
                    )
                }

                ImageTrashFragment.actionModeListener?.finish()
                owner.refreshImageList()

                owner.bottomControlLayout!!.visibility = View.GONE
                dialog.dismiss()
            }
            1 -> {
                // Both flags are reset before the task starts on the selected items.
                owner.selectionActive = false
                owner.clickInProgress = false

                val selectedItems = ImageTrashFragment.getSelectedItems()
                MediaFileTask(owner, selectedItems).execute()

                dialog.dismiss()
            }
            else -> {
                owner.clearSelection()
                ImageTrashFragment.actionModeListener?.finish()
                dialog.dismiss()
            }
        }
    }
}
