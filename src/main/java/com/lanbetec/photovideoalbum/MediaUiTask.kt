/*
 * Posted to the UI thread with a kind. Both kinds return at once if AllFilesFragment's
 * recyclerView or fileAdapter is null, so a task that arrives after those are cleared does
 * nothing.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Kind 1 hands the loaded lists to the photos grid and its pager; kind 2 ends the loading state:
 * the grid frozen in onCreateView moves again and both spinners stop.
 */
class MediaUiTask(val kind: Int) : Runnable {
    override fun run() {
        if (AllFilesFragment.recyclerView == null || AllFilesFragment.fileAdapter == null) return
        when (kind) {
            1 -> {
                // The grid gets a copy, so a later reload can refill the shared list under it.
                ServiceLocator.adapter().setItems(ArrayList(ExecutorHolder.mediaList))
                AllFilesFragment.pagerAnimationView?.setPagerItems(ExecutorHolder.pagerItems)
                ServiceLocator.recyclerView().visibility = View.VISIBLE
            }
            else -> {
                // The refresh layout is expected as the list's direct parent and the progress view
                // two levels up. The first lookup is optional, but the second chain of casts
                // throws if either parent isn't a View.
                val listView = ServiceLocator.recyclerView()
                listView.isLayoutFrozen = false
                (listView.parent as? SwipeRefreshLayout)?.isRefreshing = false
                ((listView.parent as View).parent as View).findViewById<View>(R.id.progress_file)?.visibility = View.GONE
            }
        }
    }
}
