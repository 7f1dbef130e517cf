package com.lanbetec.photovideoalbum

import android.view.View

/**
 * A tap on a private image row (0 options area, 1 image, 2 more button), passed to the adapter's
 * item callback with the row's position.
 */
class PrivateImageClickListener(val adapter: PrivateImageAdapter, val position: Int, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.itemCallback.onItemClick(adapter.imageItemList as ArrayList<Any?>, position, view)
    }
}
