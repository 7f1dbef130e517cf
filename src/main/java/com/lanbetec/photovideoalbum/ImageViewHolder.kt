/*
 * Pager holder that inflates item_pager_media and keeps references to its image, video and control
 * views for the adapter to fill.
 */
package com.lanbetec.photovideoalbum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import com.alexvasilkov.gestures.views.GestureImageView

/**
 * One page of an album or favourites viewer (MediaPagerAdapter): the zoomable image, or for a
 * video its cover, player and the bar with play/pause, sound, seek bar and position.
 */
class ImageViewHolder(parent: ViewGroup) :
    PagerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pager_media, parent, false)) {
    /**
     * All ten views are found once, when the page is created, so rebinding a page needs no
     * lookups. Each field's type is non-null, so an id missing from the layout throws here rather
     * than later.
     */
    @JvmField val imageView: GestureImageView = view.findViewById(R.id.photo_view)
    @JvmField val videoView: VideoView = view.findViewById(R.id.video_view)
    @JvmField val coverView: ImageView = view.findViewById(R.id.thumbnail)
    @JvmField val loadingView: View = view.findViewById(R.id.loading_view)
    @JvmField val playButton: ImageView = view.findViewById(R.id.play_button)
    @JvmField val overlayView: View = view.findViewById(R.id.overlay)
    @JvmField val playPauseButton: ImageView = view.findViewById(R.id.play_pause)
    @JvmField val volumeButton: ImageView = view.findViewById(R.id.volume_button)
    @JvmField val titleText: TextView = view.findViewById(R.id.title_text)
    @JvmField val seekBar: SeekBar = view.findViewById(R.id.seek_bar)
}
