/*
 * A one-method callback; the dialog argument may be null, so implementations must allow for that.
 */
package com.lanbetec.photovideoalbum

import androidx.appcompat.app.AlertDialog

/**
 * Told when a copy or move of the selection has finished; dialog is the task's progress dialog.
 */
interface CopyTaskListener {
    fun onDialogShown(dialog: AlertDialog?)
}
