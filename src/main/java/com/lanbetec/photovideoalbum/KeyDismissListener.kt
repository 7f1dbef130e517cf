/*
 * Dialog key listener for the back key: it dismisses the dialog and consumes the key.
 */
package com.lanbetec.photovideoalbum

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Back key on a preview screen's album or folder dialog (kind 0 image albums, 1 video albums,
 * 2 folder content): the dialog closes and the screen under it stays.
 */
class KeyDismissListener(val activity: Any, val kind: Int) : DialogInterface.OnKeyListener {

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Acting only on the key release lets the press pass; other keys return false and get the
        // dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            dialog.dismiss()
            return true
        }
        return false
    }
}
