/*
 * One class serves several dialogs, and kind alone decides whether a button only closes or also
 * starts the next screen. The secondary constructor drops owner.
 */
package com.lanbetec.photovideoalbum

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.lanbetec.photovideoalbum.Lock.QuestionSecurityactivity

/**
 * Button of a small dialog. The kinds on the yes button of dialog_security (5 ImagePreviewActivity,
 * 12 ImagePreviewrecoverActivity, 19 PagerAnimationView, 25 GalleryItemActionListener,
 * 29 PagerAnimationViewFavorite) open the security-question screen, the first step of the vault
 * setup; every kind closes the dialog.
 */
class DialogButtonListener(val dialog: Dialog, val kind: Int) : View.OnClickListener {
    // The delete dialog's "no" in FavoriteFragment passes its owner too; it only closes the dialog.
    constructor(kind: Int, owner: Any?, dialog: Dialog) : this(dialog, kind)

    override fun onClick(view: View) {
        // Dismissed first for every kind; the dialog's context is still used below to start the
        // activity.
        dialog.dismiss()
        when (kind) {
            // Any other kind only closes.
            5, 12, 19, 25, 29 -> dialog.context.startActivity(Intent(dialog.context, QuestionSecurityactivity::class.java))
        }
    }
}
