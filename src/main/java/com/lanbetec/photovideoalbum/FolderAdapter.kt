/*
 * A shared adapter base that adds one full-redraw call for subclasses whose rows are all
 * BaseViewHolder.
 */
package com.lanbetec.photovideoalbum

import androidx.recyclerview.widget.RecyclerView

/**
 * The base of the app's RecyclerView adapters; refresh() redraws every row after the list changed.
 */
abstract class FolderAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    fun refresh() {
        notifyDataSetChanged()
    }
}
