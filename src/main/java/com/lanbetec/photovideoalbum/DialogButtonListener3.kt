/*
 * Every kind dismisses first and then acts on the holder's current selection; kind 1 stops there.
 */
package com.lanbetec.photovideoalbum

import android.app.Dialog
import android.view.View

/**
 * Buttons of the recycle bin's image dialogs (DeleteMediaHolder): 0 restores the selection
 * (RestoreImagesTask), 1 closes the restore dialog, 2 deletes the selection forever.
 */
class DialogButtonListener3(val holder: DeleteMediaHolder, val dialog: Dialog, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        when (kind) {
            // The selection is copied into a new list with each item cast to PhotoMedia, which
            // throws for any other item type.
            0 -> RestoreImagesTask(holder, ArrayList(holder.getSelectedItems().map { it as PhotoMedia })).execute()
            2 -> {
                for (media in holder.getSelectedItems()) {
                    AppUtils.deleteMediaFile(holder.requireActivity(), media as PhotoMedia)
                }
                // The ?. skips this when no selection callback is set.
                DeleteMediaHolder.selectionCallback?.finish()
                holder.requireActivity().runOnUiThread(ActivityRefreshRunnable(holder, 18))
            }
        }
    }
}
