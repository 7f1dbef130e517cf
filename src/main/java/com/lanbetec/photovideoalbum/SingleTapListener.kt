/*
 * Has no arguments, so implementers must read the tapped page from their own state.
 */
package com.lanbetec.photovideoalbum

/** Told when a page of a pager viewer is tapped once. */
interface SingleTapListener {
    fun onSingleTap()
}
