/*
 * Long-press handler for album rows. It does nothing but return true, which marks the press as
 * handled.
 */
package com.lanbetec.photovideoalbum

import android.view.View

/**
 * An album row's long press: no album action is bound to it, so it is consumed and the row's tap
 * listener does not fire after it.
 */
class FolderLongClickListener(val adapter: FolderListAdapter, val position: Int) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean = true
}
