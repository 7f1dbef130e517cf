package com.lanbetec.photovideoalbum

import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.lanbetec.photovideoalbum.ExecutorHolder.favoriteItems

/**
 * Operation 0 finishes a copy. Any other value finishes a move. The copy or move task hands over
 * its progress dialog when it is done.
 */
class FileOperationTask(val fragment: AllFilesFragment, val operation: Int) : Runnable, CopyTaskListener {
    lateinit var dialog: AlertDialog

    override fun onDialogShown(dialog: AlertDialog?) {
        this.dialog = dialog!!
        run()
    }

    override fun run() {
        when (operation) {
            0 -> {
                AllFilesFragment.actionMode?.invalidate()
                // Any exception is only logged. Because dismiss is the last step, the dialog then
                // stays open.
                try { // change the view after the copy is done
                    if (AllFilesFragment.fileAdapter != null) {
                        MediaScanHelper.scanMedia(fragment.requireActivity())
                        ServiceLocator.adapter().notifyDataSetChanged()
                        AlbumStore.folderAdapter.notifyDataSetChanged()
                        // AlbumStore.folderAdapter must already be initialised, or the dismiss is
                        // skipped through the catch below.
                        dialog.dismiss()
                    }
                } catch (e: Exception) {
                    Log.d("CopyMultiple", "====copy move onPostExecute====" + e.message)
                }
            }
            else -> {
                AllFilesFragment.actionMode?.invalidate()
                try {
                    // Favourite entries whose paths match a selected media path are removed before
                    // the selection is cleared.
                    for (i in 0 until ServiceLocator.selectedItems().size) {
                        for (j in favoriteItems.size - 1 downTo 0) {
                            if ((favoriteItems[j] as PhotoMedia).path.equals(
                                    ServiceLocator.selectedItems()[i].path,
                                    false
                                )
                            ) {
                                favoriteItems.removeAt(j)
                            }
                        }
                    }
                    // The selection is reset in the fragment and in the shared flag before the
                    // action mode is refreshed, so the action mode sees no selection.
                    fragment.clearSelection()
                    AllFilesFragment.selectionActive = false
                    fragment.selectionMode = false
                    AllFilesFragment.actionMode?.invalidate()
                    MediaScanHelper.scanMedia(fragment.requireActivity())
                    ServiceLocator.adapter().notifyDataSetChanged()

                } catch (e: Exception) {
                    Log.d("MoveMultiple", "====move onPostExecute====" + e.message)
                } finally {
                    // The move is done either way, so its progress dialog closes even after an
                    // error in the clean-up.
                    dialog.dismiss()
                }
            }
        }
    }


}
