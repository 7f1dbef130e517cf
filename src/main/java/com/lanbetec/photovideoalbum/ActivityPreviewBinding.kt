package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

/**
 * The views of activity_image_preview that ImagePreviewActivity and its listeners reach through
 * the binding. Built by hand in onCreate once each view was found.
 */
class ActivityPreviewBinding(
    @JvmField val root: LinearLayout,
    @JvmField val btnBack: ImageView,
    @JvmField val relPlay: RelativeLayout,
    @JvmField val rlVideoEditing: RelativeLayout,
    @JvmField val txtName: TextView,
    @JvmField val videoView: VideoView,
    @JvmField val view: View
)
