/*
 * Builds one swipeable preview page per PhotoMedia in allDataList. Paths whose extension is mp4
 * (in any letter case) get a VideoView with seek bar, mute and play/pause controls, each wired to
 * its own listener object. Every other path loads a center-cropped bitmap through Glide into a
 * gesture image view. The pager calls instantiateItem to inflate and add each page, and calls
 * setPrimaryItem as the visible page changes. The adapter remembers the last primary page so it
 * can pause that page's video and start the new one's.
 */
package com.lanbetec.photovideoalbum

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import androidx.viewpager.widget.PagerAdapter

import com.alexvasilkov.gestures.views.GestureImageView
import com.bumptech.glide.Glide

import java.io.File
import java.util.ArrayList
import java.util.Arrays

class ImagePagerAdapter(
    val activity: Activity,
    val allDataList: ArrayList<*>
) : PagerAdapter() {
    lateinit var viewCache : PreviewTapListener
    var flag: Boolean = false
    /**
     * Compared by identity, so repeated setPrimaryItem calls for the same page neither pause nor
     * restart its video.
     */
    private var primaryPage: Any? = null

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        if (obj !== primaryPage) {
            (primaryPage as? View)?.findViewById<VideoView>(R.id.videoView)?.pause()
            primaryPage = obj
            val video: VideoView? = (obj as? View)?.findViewById(R.id.videoView)
            // Only pages built by the mp4 branch leave the VideoView visible, so image pages never
            // start playback here.
            if (video != null && video.visibility == View.VISIBLE) video.start()
        }
    }

    override fun destroyItem(pager: ViewGroup, pos: Int, obj: Any) {
        // The page object is the inflated root of item_preview.
        pager.removeView(obj as View)
    }

    override fun getCount(): Int {
        return allDataList.size
    }

    override fun getItemPosition(obj: Any): Int {
        // -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged makes the pager destroy
        // and re-instantiate all pages.
        return -2
    }

    override fun instantiateItem(pager: ViewGroup, position: Int): Any {
        val v: View = LayoutInflater.from(activity).inflate(R.layout.item_preview, pager, false)

        val gestureImageView: GestureImageView = v.findViewById(R.id.imageView)
        val videoView: VideoView = v.findViewById(R.id.videoView)
        val iconPlay: ImageView = v.findViewById(R.id.icn_play)
        val dummmyImage: ImageView = v.findViewById(R.id.dummyImg)
        val videoViewSet: RelativeLayout = v.findViewById(R.id.video_view_set)
        val seekBar: SeekBar = v.findViewById(R.id.video_seek_bar)
        val videoTime: TextView = v.findViewById(R.id.video_time)
        val iv_mute: ImageView = v.findViewById(R.id.iv_mute)
        val iv_play_pause: ImageView = v.findViewById(R.id.iv_play_pause)

        // This runs outside the try, so an item that is not a PhotoMedia throws out of
        // instantiateItem. For "clip.MP4" the extension is "MP4", which still matches below.
        val str = File((allDataList[position] as PhotoMedia).path).extension

        try {
            if (str.equals("mp4", true)) {
                videoView.visibility = View.VISIBLE
                iconPlay.visibility = View.VISIBLE
                gestureImageView.visibility = View.GONE
                dummmyImage.visibility = View.GONE
                videoViewSet.visibility = View.VISIBLE

                videoView.setVideoPath((allDataList[position] as PhotoMedia).path)
                iconPlay.visibility = View.GONE

                seekBar.visibility = View.VISIBLE
                iv_mute.visibility = View.VISIBLE
                iv_play_pause.visibility = View.VISIBLE

                // The bar is scaled 0 to 100 rather than to the video's length in milliseconds.
                seekBar.max = 100
                seekBar.progress = 0

                videoView.setOnPreparedListener(VideoPreparedListener(videoView, seekBar, this, videoTime, iv_mute))

                iv_play_pause.setOnClickListener( ActionClickListener(19,videoView, iv_play_pause))

                seekBar.setOnSeekBarChangeListener(SeekListener(videoView, 2))

                videoView.setOnCompletionListener(VideoCompletionListener(iconPlay, iv_play_pause))

            } else {
                videoViewSet.visibility = View.GONE
                videoView.visibility = View.GONE
                iconPlay.visibility = View.GONE

                val requestManager = Glide.with(activity)
                val bitmapRequest = requestManager.asBitmap()
                val request = bitmapRequest.load((allDataList[position] as PhotoMedia).path).centerCrop()
                request.into(
                    ImageLoadTarget(gestureImageView, dummmyImage)
                )

                gestureImageView.setOnClickListener( AlbumClickListener(position, 6, this))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The inflated root doubles as the page key, which is what isViewFromObject and
        // destroyItem rely on.
        pager.addView(v)
        return v
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view.equals(obj)
    }

    companion object {
        fun formatDuration(adapter: ImagePagerAdapter, millis: Int): String {
            // For 3,725,000 ms, seconds = 3725 % 60 = 5 and minutes = 62 % 60 = 2, giving "02:05".
            // Whole hours are dropped.
            val seconds = (millis / 1000) % 60
            val minutes = (millis / 60000) % 60
            return String.format("%02d:%02d", *Arrays.copyOf(arrayOf(minutes, seconds), 2))
        }
    }
}
