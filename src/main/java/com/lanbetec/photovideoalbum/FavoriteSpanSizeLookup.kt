/*
 * Tells a favourites grid how many columns each row spans, reading the shared static list that
 * matches kind.
 */
package com.lanbetec.photovideoalbum

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Span sizes of the media grids: a date header row (kinds 0 and 1, the favourites tab and screen)
 * spans the whole row, every other cell takes one span. host is the grid's owner, kind names it.
 */
class FavoriteSpanSizeLookup(val host: Any, val kind: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val items = when (kind) {
            0 -> FavoriteFragment.mediaList
            1 -> com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity.mediaList
            else -> null
        }
        // Other kinds, or a position past the end of the list, count as a plain cell. For example,
        // with columnCount 4, a header at position 0 returns 4 and the photo at position 1 returns
        // 1.
        if (items != null && position < items.size && items[position].header) {
            return (host as? FavoriteFragment)?.columnCount
                ?: (host as com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity).columnCount
        }
        return 1
    }
}
