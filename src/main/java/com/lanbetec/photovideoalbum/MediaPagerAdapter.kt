/*
 * A recycling pager adapter over items, a list of MediaItem3. getCount reports nothing until the
 * adapter is attached. onBindViewHolder sets a page up as an image or a video. onRecycleViewHolder
 * undoes the load, fade and playback so a page view can be reused. The page change listener added
 * at construction receives this adapter.
 */
package com.lanbetec.photovideoalbum

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter
import com.bumptech.glide.Glide

/**
 * The pages of the album and favourites viewers, one per MediaItem3 of items. Nothing is shown
 * until the viewer attaches the adapter (setAttached(true) when it opens). A video page plays
 * muted once prepared; a tap on a page goes to callback.
 */
class MediaPagerAdapter(@JvmField val viewPager: CustomViewPager, @JvmField val activity: Activity) :
    RecyclePagerAdapter<PagerViewHolder>() {
    /**
     * Declared with a star type; getItem casts each entry to MediaItem3, so an entry of another
     * type throws there.
     */
    @JvmField var items: ArrayList<*>? = null
    @JvmField var callback: SingleTapListener? = null
    @JvmField var attached = false
    @JvmField var playingPosition = -1

    init {
        viewPager.addOnPageChangeListener(PageChangeListener(this, 10))
    }

    /**
     * Zero while detached, or while items is null or empty, so the pager shows no pages. After
     * items changes, notifyDataSetChanged is needed before the count is read again.
     */
    override fun getCount(): Int = if (attached && !items.isNullOrEmpty()) items!!.size else 0

    fun getItem(position: Int): MediaItem3? {
        val list = items
        // A null list or an out-of-range position gives null. onBindViewHolder then leaves that
        // page with only its click listener.
        return if (list != null && position >= 0 && position < list.size) list[position] as MediaItem3 else null
    }

    fun setAttached(attached: Boolean) {
        // Only a real change notifies, so repeated calls with the same value don't rebuild the
        // pages.
        if (this.attached != attached) {
            this.attached = attached
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(container: ViewGroup): PagerViewHolder {
        val holder = ImageViewHolder(container)
        // Panning past the image's edge turns into paging.
        holder.imageView.controller.enableScrollInViewPager(viewPager)
        holder.imageView.positionAnimator.addPositionUpdateListener(VisibilityAlphaListener(holder, 0))
        return holder
    }

    override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
        val page = holder as ImageViewHolder
        // Fades the page in after 300 ms. onRecycleViewHolder sets alpha back to 0, so a reused
        // view starts hidden.
        page.view.animate().setStartDelay(300L).alpha(1.0f)
        // Set before the null check, so even a page with no item still reacts to a tap.
        page.imageView.setOnClickListener(ActionClickListener2(this, position, 9))
        val item = getItem(position) ?: return
        // Video views are shown or hidden on every bind, because a recycled holder may last have
        // shown the other kind of item.
        val video = if (item.isVideo) View.VISIBLE else View.GONE
        page.videoView.visibility = video
        page.coverView.visibility = video
        page.playButton.visibility = video
        page.overlayView.visibility = video
        page.loadingView.visibility = View.GONE
        if (item.isVideo) {
            Glide.with(page.coverView).load(item.path).into(page.coverView)
            page.videoView.setVideoPath(item.path)
            // One main-looper handler is shared by the prepared listener and the PreparedHandler
            // it wraps.
            val handler = Handler(Looper.getMainLooper())
            page.videoView.setOnPreparedListener(
                MediaPreparedListener(page, handler, PreparedHandler(page, this, handler, 0), this, position, 0)
            )
            page.seekBar.setOnSeekBarChangeListener(SeekListener(page.videoView, 1))
            page.videoView.setOnCompletionListener(VideoCompletionListener(page.playButton, page.playPauseButton))
            // The play button hides itself and calls start directly, without waiting for the
            // prepared callback.
            page.playButton.setOnClickListener {
                page.playButton.visibility = View.GONE
                page.videoView.start()
            }
        } else {
            Glide.with(page.imageView).load(item.path).into(page.imageView)
        }
    }

    override fun onRecycleViewHolder(holder: PagerViewHolder) {
        val page = holder as ImageViewHolder
        // Clearing the Glide request keeps a late load from landing in the reused image view.
        Glide.with(page.imageView).clear(page.imageView)
        page.view.animate().cancel()
        page.view.alpha = 0.0f
        // Stops playback so a recycled video page doesn't keep playing off screen; the seek bar is
        // reset along with it.
        page.videoView.stopPlayback()
        page.videoView.visibility = View.GONE
        page.seekBar.progress = 0
    }
}
