package com.lanbetec.photovideoalbum

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The common holder type of the app's RecyclerView adapters; each row kind subclasses it.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
