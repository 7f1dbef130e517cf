/*
 * onPrepared wires the mute button and starts a self-repeating run on the main looper. Each run
 * reads the position and the length from videoView, writes the seek bar and the time text, and
 * posts itself again 500 ms later while the view is attached. Once the view is detached, the loop
 * stops.
 */
package com.lanbetec.photovideoalbum

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

/**
 * A preview page's video is ready: the time shows the position out of the length, the seek bar
 * (0 to 100) follows playback every half second while the page is attached, and the mute button
 * is joined to this player (DeleteClickListener's else branch).
 */
class VideoPreparedListener(
    private val videoView: VideoView,
    private val seekBar: SeekBar,
    private val adapter: ImagePagerAdapter,
    private val timeText: TextView,
    private val muteButton: ImageView
) : MediaPlayer.OnPreparedListener, Runnable {
    private val handler = Handler(Looper.getMainLooper())

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        muteButton.setOnClickListener(DeleteClickListener(adapter, mediaPlayer, muteButton, 8))
        // Any pending run is cleared first, so a second prepare does not start a second loop.
        handler.removeCallbacks(this)
        run()
    }

    override fun run() {
        val duration = videoView.duration
        if (duration > 0) {
            // The product is computed as a long so it cannot overflow, and 30000 of 120000 ms
            // gives 25. A duration of 0 or less leaves the bar as it was.
            seekBar.progress = (videoView.currentPosition.toLong() * 100 / duration).toInt()
        }
        timeText.text = ImagePagerAdapter.formatDuration(adapter, videoView.currentPosition) + " / " +
            ImagePagerAdapter.formatDuration(adapter, duration)
        if (videoView.isAttachedToWindow) {
            handler.postDelayed(this, 500)
        }
    }
}
