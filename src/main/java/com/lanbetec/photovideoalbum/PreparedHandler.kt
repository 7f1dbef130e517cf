/*
 * Reposts itself through the given handler, so one posted instance keeps ticking until the video
 * stops. Once playback pauses the chain ends, and a new post is needed to restart it.
 */
package com.lanbetec.photovideoalbum

import android.os.Handler
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter

/**
 * Posted when a viewer's video is prepared: the position text of the page follows the player once
 * a second while it plays. Kind 4 is a PagerAdapter page, kind 0 a MediaPagerAdapter page.
 */
class PreparedHandler(
    val holder: PagerViewHolder,
    val adapter: RecyclePagerAdapter<*>,
    val handler: Handler,
    val kind: Int
) : Runnable {
    override fun run() {
        val text = if (kind == 4) (holder as AudioPlayerHolder).titleText else (holder as ImageViewHolder).titleText
        val video = if (kind == 4) (holder as AudioPlayerHolder).videoView else (holder as ImageViewHolder).videoView
        text.text = if (kind == 4) PagerAdapter.formatDuration(adapter as PagerAdapter, video.currentPosition)
        else String.format("%02d:%02d", video.currentPosition / 60000, video.currentPosition / 1000 % 60)
        // Checked after the text is updated, so the last text shown is the position where playback
        // stopped.
        if (video.isPlaying) handler.postDelayed(this, 1000L)
    }
}
