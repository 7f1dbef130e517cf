/*
 * Performs a refresh chosen by kind on an untyped target. It can stop the favourites spinner and
 * progress view, recreate a recycle-bin fragment, reload trash images, or sync a viewer's
 * thumbnail strip to its pager's page.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity

/**
 * Posted on the UI thread after a list changed; kind picks the screen. 14 and 15 settle the
 * favourites views after an empty load, 18 and 20 reload the recycle bin's images.
 */
class ActivityRefreshRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        // Kinds that are not listed do nothing.
        when (kind) {
            14 -> {
                val fragment = target as FavoriteFragment
                fragment.binding.swipeRefresh.isRefreshing = false
                fragment.binding.progressView.visibility = View.GONE
            }
            15 -> {
                val activity = target as FavoriteMediaActivity
                activity.swipeRefresh!!.isRefreshing = false
                activity.progressView!!.visibility = View.GONE
            }
            // Detaching and reattaching the same fragment in one transaction destroys and rebuilds
            // its view. commit schedules this instead of running it immediately.
            18 -> (target as DeleteMediaHolder).parentFragmentManager.beginTransaction().detach(target).attach(target).commit()
            20 -> (target as ImageTrashFragment).refreshImageList()
            // 23-28: a full-screen viewer's open or close animation moved (TransitionListener); its
            // thumbnail strip follows the pager's current page.
            in 23..28 -> {
                val view = target as View
                val position = view.findViewById<CustomViewPager>(R.id.demo_pager).currentItem
                val strip = view.findViewById<RecyclerView>(R.id.fastview)
                (strip.adapter as? ThumbnailAdapter)?.setSelectedPosition(position)
                // scrollToPosition only brings the item into view. The highlight comes from
                // setSelectedPosition, which is skipped when the adapter is not a
                // ThumbnailAdapter.
                strip.scrollToPosition(position)
            }
        }
    }
}
