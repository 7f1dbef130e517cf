/*
 * A single callback that receives the picked row's position and the list that row came from.
 */
package com.lanbetec.photovideoalbum

/**
 * The screen that hosts an album list; told which album row was picked.
 */
interface OnAlbumSelectedListener {
    fun onAlbumSelected(position: Int, filteralbumsSorted: ArrayList<*>)
}
