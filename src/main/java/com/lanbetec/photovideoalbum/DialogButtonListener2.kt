/*
 * Works like DialogButtonListener with its own kind numbers: the button closes the dialog, then
 * starts QuestionSecurityactivity from the dialog's context for the listed kinds. Any other kind
 * only closes.
 */
package com.lanbetec.photovideoalbum

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.lanbetec.photovideoalbum.Lock.QuestionSecurityactivity

/**
 * Button of a viewer's dialog. The kinds on the yes button of dialog_security (5
 * PagerAnimationViewFavorite_main, 13 GalleryActionClickListener, 19 PagerActionClickListener)
 * open the security-question screen; every kind closes the dialog.
 */
class DialogButtonListener2(val dialog: Dialog, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        when (kind) {
            5, 13, 19 -> dialog.context.startActivity(Intent(dialog.context, QuestionSecurityactivity::class.java))
        }
    }
}
