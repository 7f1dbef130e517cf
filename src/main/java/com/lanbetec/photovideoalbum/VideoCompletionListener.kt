/*
 * Set as a MediaPlayer's completion listener, it resets only the two icons and makes no call on
 * the player.
 */
package com.lanbetec.photovideoalbum

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView

/**
 * End of an inline preview video: the play mark shows again and the play/pause button turns
 * back to play, so its next tap starts the video over.
 */
class VideoCompletionListener(private val iconPlay: ImageView, private val playPause: ImageView) :
    MediaPlayer.OnCompletionListener {

    override fun onCompletion(mediaPlayer: MediaPlayer) {
        iconPlay.visibility = View.VISIBLE
        // Only the image changes here, and the button's click listener stays as it was.
        playPause.setImageResource(R.drawable.ic_play1)
    }
}
