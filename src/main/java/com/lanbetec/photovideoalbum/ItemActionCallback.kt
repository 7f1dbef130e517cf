/*
 * Listener that adapters call on a tap or a long press. position is nullable, so implementations
 * must handle null.
 */
package com.lanbetec.photovideoalbum

import android.view.View

/**
 * Taps on a grid row, given the adapter's list, the row's position and the tapped view.
 */
interface ItemActionCallback {
    fun onItemClick(arrayList: ArrayList<Any?>, position: Int?, view: View)

    fun onItemLongClick(arrayList: ArrayList<Any?>, position: Int?, view: View)
}
