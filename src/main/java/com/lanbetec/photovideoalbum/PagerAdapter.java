/*
 * Feeds a gesture-aware ViewPager with pages for a list of PhotoMedia, binding each page either as
 * a video player or as a zoomable image. Pages exist only while the adapter is attached and the
 * list is non-empty; setAttached toggles that and refreshes the pager. Binding picks the mode from
 * the file extension. For videos it wires the VideoView, seek bar and play button listeners; for
 * photos it loads a screen-sized, non-animated image through Glide. Recycling clears the Glide
 * request, stops and hides the video and resets alpha, so the fade-in at bind time plays again.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PagerAdapter extends RecyclePagerAdapter<PagerViewHolder> {
    public List items;
    public final FragmentActivity activity;
    /**
     * Delay in milliseconds before a bound page fades its container to full opacity.
     */
    public final long animationDelay;
    /**
     * While false, getCount returns 0, so the pager shows no pages even if mediaList is filled.
     */
    public boolean attached;
    public SingleTapListener callback;
    public final CustomViewPager viewPager;
    public ArrayList<PhotoMedia> mediaList;
    /**
     * -1 means no page is tracked; the photo branch of onBindViewHolder resets it to -1.
     */
    public int playingPosition;

    public PagerAdapter(CustomViewPager customViewPager, FragmentActivity fragmentActivity) {
        super();
        this.viewPager = customViewPager;
        this.activity = fragmentActivity;
        this.animationDelay = 300L;
        new FavoriteDatabase(fragmentActivity);
        this.playingPosition = -1;

        customViewPager.addOnPageChangeListener(new PageChangeListener(this, 11));
    }

    // Formats a millisecond position as minutes and seconds.
    public static final String formatDuration(PagerAdapter pagerAdapter, int millis) {
        // Throws NullPointerException when pagerAdapter is null; the adapter is otherwise unused.
        pagerAdapter.getClass();
        // Integer division drops leftover milliseconds: 125500 ms gives 125 s, printed as "02:05".
        // Minutes are not capped at 59, so 3725000 ms prints "62:05".
        int seconds = millis / 1000;
        String format = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(seconds / 60), Integer.valueOf(seconds % 60)}, 2));

        return format;
    }

    /**
     * Decides by case-insensitive extension alone, so "CLIP.MP4" counts as a video while a null or
     * extensionless path counts as a photo.
     */
    public static boolean isVideoFile(String str) {
        boolean isVideo = false;
        if (str != null) {
            String lowerCase = str.toLowerCase();
            isVideo = lowerCase.endsWith(".mp4") || lowerCase.endsWith(".mkv")
                    || lowerCase.endsWith(".3gp") || lowerCase.endsWith(".avi")
                    || lowerCase.endsWith(".mov") || lowerCase.endsWith(".wmv")

                    || lowerCase.endsWith(".avchd")
                    || lowerCase.endsWith(".flv") || lowerCase.endsWith(".webm")
                    || lowerCase.endsWith(".m4v") || lowerCase.endsWith(".hevc");
        }

        return isVideo;
    }

    /**
     * Returns a page to its idle video state. Playback is stopped and the view hidden (8 is
     * View.GONE), the play button shown (0 is View.VISIBLE), the loading view hidden, and progress
     * and title cleared.
     */
    public static void resetVideo(AudioPlayerHolder audioPlayerHolder) {
        audioPlayerHolder.videoView.stopPlayback();
        audioPlayerHolder.videoView.setVisibility(8);
        audioPlayerHolder.playButton.setVisibility(0);
        audioPlayerHolder.loadingView.setVisibility(8);
        audioPlayerHolder.seekBar.setProgress(0);
        audioPlayerHolder.titleText.setText("");
    }

    @Override
    public final int getCount() {
        List<PhotoMedia> list = this.mediaList;
        if (this.attached && list != null && !list.isEmpty()) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(PagerViewHolder holder, int position) {
        // Holders come from onCreateViewHolder as AudioPlayerHolder, so the cast holds for pages
        // this adapter creates.
        final AudioPlayerHolder audioPlayerHolder = (AudioPlayerHolder)holder;
        int lastPosition = this.playingPosition;
        if (lastPosition != -1 && lastPosition != position) {
            this.viewPager.findViewWithTag(String.valueOf(lastPosition));
        }
        // The fade runs after animationDelay; onRecycleViewHolder sets alpha back to 0 so every
        // rebind animates again.
        audioPlayerHolder.container.animate().setStartDelay(this.animationDelay).alpha(1.0f);
        audioPlayerHolder.photoView.setOnClickListener(new ActionClickListener2(this, position, 10));
        List<PhotoMedia> list = this.mediaList;
        // With a null list the page only gets the fade and the click listener, and nothing is
        // loaded.
        final PhotoMedia photoMedia = list != null ? list.get(position) : null;
        if (photoMedia != null) {
            boolean isVideo = isVideoFile(photoMedia.path);
            final View titleText = audioPlayerHolder.titleText;
            final ImageView thumbnail = audioPlayerHolder.thumbnail;
            final View overlay = audioPlayerHolder.overlayView;
            final VideoView customVideoView = audioPlayerHolder.videoView;
            final ImageView playButton = audioPlayerHolder.playButton;
            final SeekBar seekBar = audioPlayerHolder.seekBar;
            if (isVideo) {
                playButton.setVisibility(0);
                overlay.setVisibility(0);
                customVideoView.setVisibility(0);
                seekBar.setVisibility(0);
                audioPlayerHolder.photoView.setVisibility(0);
                seekBar.setVisibility(0);
                titleText.setVisibility(0);
                thumbnail.setVisibility(0);
                // Stopping first drops any playback a recycled holder kept from an earlier item
                // before the new path is set.
                customVideoView.stopPlayback();
                customVideoView.setVideoPath(photoMedia.path);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                PreparedHandler progressUpdater = new PreparedHandler(audioPlayerHolder, this, mainHandler, 4);
                seekBar.setMax(customVideoView.getDuration());
                // The main-thread handler and progress updater go to the prepared listener, which
                // Android calls once the VideoView has loaded the path.
                customVideoView.setOnPreparedListener(new MediaPreparedListener(audioPlayerHolder, mainHandler, progressUpdater, this, position, 1));
                seekBar.setOnSeekBarChangeListener(new SeekListener(audioPlayerHolder.videoView, 1));
                customVideoView.setOnCompletionListener(new VideoCompletionListener(audioPlayerHolder.playButton, audioPlayerHolder.playPauseButton));
                playButton.setOnClickListener(new AlbumClickListener(position, 4, this));
                // Cancels any pending Glide load on the shared image view so an earlier photo
                // cannot draw over this video page.
                Glide.with(audioPlayerHolder.photoView).clear(audioPlayerHolder.photoView);
            } else {
                this.playingPosition = -1;
                overlay.setVisibility(8);
                playButton.setVisibility(8);
                customVideoView.setVisibility(8);
                seekBar.setVisibility(8);
                audioPlayerHolder.photoView.setVisibility(0);
                titleText.setVisibility(8);
                thumbnail.setVisibility(8);
                audioPlayerHolder.loadingView.setVisibility(8);
                ActionDispatcher actionDispatcher = new ActionDispatcher(audioPlayerHolder, 28);
                Activity activity = this.activity;
                Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getSize(point);
                double d = point.y;
                // Caches the decoded resource on disk; dontTransform skips Glide's fit
                // transformations, and DISABLE_ANIMATION shows a GIF as a still frame.
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                // The target is a square at 80% of the display height: on a display 2000 px tall
                // the image is requested at 1600 x 1600.
                int size = (int)(d * 0.8);
                options = options.override(size, size).dontTransform();
                options = options.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);

                GestureImageView photoView = audioPlayerHolder.photoView;
                String mediaPath = photoMedia.path;
                // A null or empty path clears the view instead of starting a load that could only
                // fail.
                if (TextUtils.isEmpty(mediaPath)) {
                    photoView.setBackground(null);
                    photoView.setImageDrawable(null);
                } else {
                    // The current drawable stays as placeholder while the sized thumbnail loads.
                    Glide.with(photoView).load(mediaPath).apply(new RequestOptions().apply(options)
                            .placeholder(photoView.getDrawable())).thumbnail(Glide.with(photoView)
                                    .load(mediaPath).apply(options)).into(photoView);
                    photoView.setBackground(null);
                }
            }
        }
    }

    @Override
    public final PagerViewHolder onCreateViewHolder(ViewGroup parent) {
        final AudioPlayerHolder audioPlayerHolder = new AudioPlayerHolder(parent);
        final GestureImageView photoView = audioPlayerHolder.photoView;
        // Let the gesture controller share touch handling with the pager.
        photoView.getController().enableScrollInViewPager(this.viewPager);
        // With splitting off, one touch stream goes to a single child, so the gesture view and the
        // pager don't each receive half of a multi-touch gesture.
        this.viewPager.setMotionEventSplittingEnabled(false);
        ViewPositionAnimator positionAnimator = photoView.getPositionAnimator();
        // Every position update of the open/close animation goes to a listener bound to this
        // holder.
        VisibilityAlphaListener visibilityAlphaListener = new VisibilityAlphaListener(audioPlayerHolder, 1);
        positionAnimator.addPositionUpdateListener(visibilityAlphaListener);
        return audioPlayerHolder;
    }

    @Override
    public final void onRecycleViewHolder(PagerViewHolder pagerViewHolder) {
        AudioPlayerHolder audioPlayerHolder = (AudioPlayerHolder)pagerViewHolder;
        Intrinsics.checkNotNullParameter(audioPlayerHolder, "viewHolder");
        // Clearing the Glide target first stops a late-finishing load from filling the view after
        // the drawable is removed below.
        Glide.with(audioPlayerHolder.photoView).clear(audioPlayerHolder.photoView);
        // Cancelling the pending fade before zeroing alpha keeps a delayed animation from making
        // the recycled page visible again.
        audioPlayerHolder.container.animate().cancel();
        audioPlayerHolder.container.setAlpha(0.0f);
        audioPlayerHolder.photoView.setImageDrawable(null);
        VideoView videoView = audioPlayerHolder.videoView;
        videoView.stopPlayback();
        videoView.setVisibility(8);
        audioPlayerHolder.seekBar.setProgress(0);
        audioPlayerHolder.titleText.setText("");
    }

    /**
     * Bounds-checked lookup that returns null for a missing list or an out-of-range position,
     * unlike onBindViewHolder, which indexes directly.
     */
    public final PhotoMedia getItem(int position) {
        List<PhotoMedia> list = this.mediaList;
        if (list != null && position >= 0 && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    /**
     * Only a real change calls notifyDataSetChanged, so repeated calls with the same value do
     * nothing.
     */
    public final void setAttached(boolean attached) {
        if (this.attached != attached) {
            this.attached = attached;
            notifyDataSetChanged();
        }
    }
}
