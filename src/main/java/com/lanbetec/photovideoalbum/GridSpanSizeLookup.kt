/*
 * Span lookup that reads the folder screen's static adapter list.
 */
package com.lanbetec.photovideoalbum

import androidx.recyclerview.widget.GridLayoutManager
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity

/**
 * Span sizes of the folder grid: a date header row takes the whole width, a media cell one column.
 */
class GridSpanSizeLookup(val activity: FolderAllImageActivity, val kind: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val item = FolderAllImageActivity.mediaAdapter!!.items[position] as MediaItem3
        // With mColums 3, a header at position 0 returns 3 and a media cell returns 1. A row that
        // is not a MediaItem3 makes the cast throw.
        return if (item.header) activity.mColums else 1
    }
}
