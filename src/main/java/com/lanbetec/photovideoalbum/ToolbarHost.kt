/*
 * FavoriteMediaActivity implements it: a tap opens the viewer or updates the selection, and a long
 * press starts selection mode.
 */
package com.lanbetec.photovideoalbum

/**
 * The host of a media grid and its overlay pager: told when an item is tapped or long-pressed.
 */
interface ToolbarHost {
    fun onItemClick(position: Int)

    fun onItemLongClick(position: Int)
}
