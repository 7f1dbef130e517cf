/*
 * Starts playback once a pager item's MediaPlayer is prepared and switches that item's controls
 * into their playing, muted state. Both branches do the same steps: rewind and start, hide the
 * cover and loading views, post the time-update task, record the playing position on the adapter,
 * and post a follow-up runnable to the main looper. They then mute and wire the volume and
 * play/pause buttons. The listener holds its state in final fields, so each prepared item needs
 * its own instance.
 */
package com.lanbetec.photovideoalbum;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;

/**
 * One listener for two players, chosen by kind. 0 expects ImageViewHolder with MediaPagerAdapter.
 * Any other value expects AudioPlayerHolder with PagerAdapter. A mismatch throws
 * ClassCastException at the casts.
 */
public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * Picks the branch in onPrepared and so decides which concrete types the casts below expect.
     */
    public final int kind;
    public final PagerViewHolder viewHolder;
    public final Handler handler;
    /**
     * Declared as a Runnable but cast to PreparedHandler in both branches, so any other Runnable
     * throws at the cast.
     */
    public final Runnable updateTimeTask;
    public final RecyclePagerAdapter owner;
    /**
     * Written to the adapter's playingPosition when playback starts.
     */
    public final int position;

    public MediaPreparedListener(PagerViewHolder viewHolder, Handler handler, Runnable updateTimeTask, RecyclePagerAdapter owner, int position, int kind) {
        this.kind = kind;
        this.viewHolder = viewHolder;
        this.handler = handler;
        this.updateTimeTask = updateTimeTask;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (kind) {
            case 0:
                ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
                Handler handler = this.handler;
                PreparedHandler preparedHandler = (PreparedHandler) updateTimeTask;
                MediaPagerAdapter adapter = (MediaPagerAdapter) owner;
                // Rewinding before start means a player prepared again always plays from the
                // beginning.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                // 8 is View.GONE, so the cover stops taking up layout space once video frames can
                // show.
                imageViewHolder.coverView.setVisibility(8);
                View view = imageViewHolder.loadingView;
                view.setVisibility(8);
                // Cancelling first stops any running fade on the loading view before a new fade to
                // transparent is queued.
                view.animate().cancel();
                view.animate().alpha(0.0f);
                handler.post(preparedHandler);
                adapter.playingPosition = position;
                Handler handler2 = new Handler(Looper.getMainLooper());
                handler2.post(new DispatchRunnable(26, imageViewHolder, handler2));
                // Playback always starts muted in this branch, which matches the volume-off icon
                // set just below.
                mediaPlayer.setVolume(0.0f, 0.0f);
                // A fresh state object per prepare, set true to match the muted start, is shared
                // with the volume button's listener.
                BottomSheetState muteState = new BottomSheetState();
                muteState.value = true;
                ImageView imageView = imageViewHolder.volumeButton;
                imageView.setImageResource(R.drawable.ic_volume_off);
                imageView.setOnClickListener(new DeleteClickListener(muteState, mediaPlayer, imageViewHolder, 5));
                // Starts true because the player is running, and is shared with the play/pause
                // listener.
                BottomSheetState playState = new BottomSheetState();
                playState.value = true;
                ImageView imageView2 = imageViewHolder.playPauseButton;
                imageView2.setImageResource(R.drawable.ic_pause);
                // 0 is View.VISIBLE; the play/pause button shows only once playback has begun.
                imageView2.setVisibility(0);
                imageView2.setOnClickListener(new ActionClickListener(12, playState, imageViewHolder));
                return;
            default:
                AudioPlayerHolder audioViewHolder = (AudioPlayerHolder) viewHolder;
                Handler handler3 = this.handler;
                PreparedHandler preparedHandler2 = (PreparedHandler) updateTimeTask;
                PagerAdapter adapter2 = (PagerAdapter) owner;
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                audioViewHolder.thumbnail.setVisibility(8);
                View view2 = audioViewHolder.loadingView;
                view2.setVisibility(8);
                view2.animate().cancel();
                view2.animate().alpha(0.0f);
                handler3.post(preparedHandler2);
                adapter2.playingPosition = position;
                Handler handler4 = new Handler(Looper.getMainLooper());
                handler4.post(new DispatchRunnable(27, audioViewHolder, handler4));
                // Unlike the first branch, this branch mutes only when the player reports it is
                // playing, yet the icon and mute state below are set to muted either way.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                }
                BottomSheetState muteState2 = new BottomSheetState();
                muteState2.value = true;
                ImageView imageView3 = audioViewHolder.volumeButton;
                imageView3.setImageResource(R.drawable.ic_volume_off);
                imageView3.setOnClickListener(new DeleteClickListener(muteState2, mediaPlayer, audioViewHolder, 6));
                BottomSheetState playState2 = new BottomSheetState();
                playState2.value = true;
                ImageView imageView4 = audioViewHolder.playPauseButton;
                imageView4.setImageResource(R.drawable.ic_pause);
                imageView4.setVisibility(0);
                imageView4.setOnClickListener(new ActionClickListener(13, playState2, audioViewHolder));
                return;
        }
    }
}
