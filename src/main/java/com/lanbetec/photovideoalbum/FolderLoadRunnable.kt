/*
 * A Runnable that redoes a folder's query and then closes the progress dialog of the finished
 * task.
 */
package com.lanbetec.photovideoalbum

import androidx.appcompat.app.AlertDialog
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity

/**
 * Reloads one folder after a copy or move: the folder query of DispatchRunnable case 16 (which
 * also shows the rows), then the progress dialog of the finished task closes.
 */
class FolderLoadRunnable(
    val activity: FolderAllImageActivity,
    val folder: String?,
    val dialog: AlertDialog?,
    val kind: Int
) : Runnable {
    override fun run() {
        // run() is called directly, so the query runs on this thread before the dismiss is queued.
        DispatchRunnable(16, activity, folder, false).run()
        // Dialogs are touched only on the UI thread; a null dialog is skipped.
        activity.runOnUiThread { dialog?.dismiss() }
    }
}
