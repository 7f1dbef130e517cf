/*
 * Set on the pager's album dialogs; kind picks which of the two dialog fields is dismissed.
 */
package com.lanbetec.photovideoalbum

import android.content.DialogInterface
import android.view.KeyEvent
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView

/**
 * Back in the pager's album dialogs closes the dialog: kinds 0 and 1 the album list (images,
 * videos), 2 the album's file grid.
 */
class BackKeyListener(val pagerView: PagerAnimationView, val kind: Int) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Only the release of Back is acted on and consumed, so one press dismisses once; other
        // keys and the press itself pass on to the dialog.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) return false
        if (kind == 2) pagerView.insideFileDialog!!.dismiss() else pagerView.albumDialog!!.dismiss()
        return true
    }
}
