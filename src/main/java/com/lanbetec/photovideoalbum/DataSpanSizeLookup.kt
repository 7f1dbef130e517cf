/*
 * GridLayoutManager asks this for each position; view type 0 is a date header.
 */
package com.lanbetec.photovideoalbum

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Spans of the photos grid: a date header fills its row, a photo or video takes one cell.
 */
class DataSpanSizeLookup(val kind: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // Example: with columnCount 3 a header spans 3 cells and each photo spans 1.
        return if (ServiceLocator.adapter().getItemViewType(position) == 0) AllFilesFragment.columnCount else 1
    }
}
