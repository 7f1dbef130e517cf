/*
 * Keeps the tv_header text view of a FolderSelector header row, along with that adapter.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class HeaderViewHolder(@JvmField val adapter: FolderSelector, view: View) : BaseViewHolder(view) {
    @JvmField val headerText: AppCompatTextView = view.findViewById<View>(R.id.tv_header) as AppCompatTextView
}
