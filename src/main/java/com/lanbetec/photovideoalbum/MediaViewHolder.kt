package com.lanbetec.photovideoalbum

import androidx.viewbinding.ViewBinding

/** A photos-grid row (date header or tile) holding its binding. */
class MediaViewHolder(@JvmField val binding: ViewBinding) : BaseViewHolder(binding.root)
