/*
 * Keeps a header row's title view, looked up once by id, together with the FolderSelector passed
 * in.
 */
package com.lanbetec.photovideoalbum

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

class AlbumHeaderViewHolder( adapter: FolderSelector, view: View) :
    BaseViewHolder(view) {
    val adapter: FolderSelector

    val headerText: AppCompatTextView = view.findViewById<View>(R.id.tv_header) as AppCompatTextView

    init {
        this.adapter = adapter
    }
}
