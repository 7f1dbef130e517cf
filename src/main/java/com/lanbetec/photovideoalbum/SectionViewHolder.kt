/*
 * Both fields are lateinit, so reading one before FileListAdapter assigns it throws.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A duplicate group row (section_dupicate_item); FileListAdapter sets the views after inflating.
 */
class SectionViewHolder(itemView: View) : BaseViewHolder(itemView) {
    lateinit var recyclerView: RecyclerView
    lateinit var sectionLabel: TextView
}
