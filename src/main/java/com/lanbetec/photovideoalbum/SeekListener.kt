/*
 * Only drags by the user seek, so the app's own updates to the bar do not loop back into the
 * player. Touch start and stop are ignored.
 */
package com.lanbetec.photovideoalbum

import android.widget.SeekBar
import android.widget.VideoView

/**
 * Seek bar of an inline video; kind picks what target is. Kind 2: target is the preview page's
 * VideoView, and the bar runs 0 to 100 over the video's length.
 */
class SeekListener(val target: Any, val kind: Int) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (kind) {
            // kind 1: the seek bar of a video page in a pager viewer, in milliseconds.
            1 -> if (fromUser) (target as VideoView).seekTo(progress)
            2 -> if (fromUser) {
                val videoView = target as VideoView
                // For example, 90000 ms at 50 gives 45000. Widening to Long keeps duration × 100
                // from overflowing Int on long videos.
                videoView.seekTo((videoView.duration.toLong() * progress / 100).toInt())
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
