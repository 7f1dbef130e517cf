/*
 * Reloads the favourites into the shared companion list `FavoriteFragment.mediaList` and then
 * rebuilds the fragment's screen from it, in two phases of one Runnable. Phase 0 calls `loadAll`
 * on the fragment's media helper and then posts a new phase-1 instance with `runOnUiThread`. Phase
 * 1 reads the companion state (`mediaList`, `selectionState`, `selectionMode`) and takes one of
 * three paths. It updates the existing adapter and pager in place when `needsRefresh` is set,
 * builds a new `FolderSelector` adapter and grid when it is not, or shows the empty view when the
 * list has no items. Phase 1 dereferences `mediaList` with `!!`, so the list must have been set
 * before it runs.
 */
package com.lanbetec.photovideoalbum

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import com.lanbetec.photovideoalbum.utils.WrapperGridlayoutManager

// Phase 0 loads the favourites in the background, any other phase shows them on the UI thread.
class FavoriteListUpdater(val fragment: FavoriteFragment, val phase: Int) : Runnable {
    override fun run() {
        when (phase) {
            0 -> {
                val f = fragment
                try {
                    // If `mediaList` or `mediaHelper` is still null, the `!!` throws inside the
                    // try. The load is then skipped and only the message is logged, but phase 1 is
                    // still posted below.
                    val items = FavoriteFragment.mediaList!!
                    val mediaFilterManager = f.mediaHelper!!
                    // Replaces the list, so two loads in a row (onViewCreated, then onResume)
                    // don't repeat entries.
                    FavoriteFragment.mediaList = mediaFilterManager.loadAll()
                } catch (e: Exception) {
                    Log.e("favoritevideoList error", "" + e.message)
                }
                val f2 = fragment
                // Phase 1 touches views, so it is posted to the UI thread. Nothing is posted
                // if the fragment has been detached by then.
                f.activity?.runOnUiThread(FavoriteListUpdater(f2, 1))
            }

            else -> {
                val f3 = fragment
                val activity = f3.activity
                if (FavoriteFragment.mediaList!!.size != 0) {
                    f3.binding.emptyView.setVisibility(View.GONE)
                    // When `needsRefresh` is set, the flag is cleared before anything else, so it
                    // stays false even if a later step throws. Any exception in this block is
                    // swallowed without logging.
                    if (f3.needsRefresh) {
                        try {
                            f3.needsRefresh = false
                            val folderSelector = FavoriteFragment.selectionState!!
                            val visibilityManager2 = FavoriteFragment.mediaList!!
                            folderSelector.setItems(visibilityManager2)
                            (f3.binding.pagerAnimationView as PagerAnimationViewFavorite_main).setPagerItems(FavoriteFragment.mediaList!!)
                            (f3.binding.swipeRefresh as SwipeRefreshLayout).setRefreshing(false)
                            f3.refreshSelectionUi()
                        } catch (e2: Exception) {
                        }
                    } else if (activity == null) {
                        Log.e("FavFragment", "Activity is null, cannot set adapter.")
                    } else {
                        (f3.binding.contentLayout as RelativeLayout).setVisibility(View.VISIBLE)
                        val visibilityManager3 = FavoriteFragment.mediaList!!
                        FavoriteFragment.Companion.selectionState = FolderSelector(activity, visibilityManager3, f3)
                        val currentOrientation = f3.resources.configuration.orientation
                        val displayMetrics = DisplayMetrics()
                        val systemService = f3.requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        systemService.defaultDisplay.getMetrics(displayMetrics)
                        val preferences = f3.permissionHelper!!
                        // A nonzero saved `dataColumns` becomes the column count, and `retryCount`
                        // is set to 6 only if it was still 0. With no saved value, the column
                        // count is 3 and `retryCount` is forced to 6. For example, a saved value
                        // of 4 with `retryCount` at 0 gives 4 columns, and `retryCount` becomes 6.
                        if ((preferences.target as SharedPreferences).getInt("dataColumns", 0) != 0) {
                            val savedColumns = (preferences.target as SharedPreferences).getInt("dataColumns", 0)
                            if (savedColumns != 0) {
                                f3.columnCount = savedColumns
                                if (MainActivity.retryCount == 0) MainActivity.retryCount = 6
                            } else {
                                f3.columnCount = 3
                                MainActivity.retryCount = 6
                            }
                        } else {
                            f3.columnCount = 3
                            MainActivity.retryCount = 6
                        }
                        // Item width is computed but not used further.
                        if (FavoriteFragment.selectionState != null) {
                            val itemWidth = displayMetrics.widthPixels / (if (currentOrientation == 1) f3.columnCount else MainActivity.retryCount)
                        }
                        // Orientation 1 is `Configuration.ORIENTATION_PORTRAIT`. In any other
                        // orientation, `retryCount` replaces the column count, so with a saved
                        // value of 4 a landscape screen shows 6 columns.
                        if (currentOrientation != 1) {
                            f3.columnCount = MainActivity.retryCount
                        }
                        f3.requireActivity()
                        val columnCount = f3.columnCount
                        val wrapperGridLayoutManager = WrapperGridlayoutManager(columnCount)
                        wrapperGridLayoutManager.spanSizeLookup = FavoriteSpanSizeLookup(f3, 0)
                        (f3.binding.recyclerView as RecyclerView).setLayoutManager(wrapperGridLayoutManager)
                        (f3.binding.recyclerView as RecyclerView).setAdapter(FavoriteFragment.selectionState)
                        val binding = f3.binding
                        val visibilityManager5 = FavoriteFragment.mediaList
                        (binding.pagerAnimationView as PagerAnimationViewFavorite_main).setPagerItems(visibilityManager5!!)
                        (f3.binding.swipeRefresh as SwipeRefreshLayout).setRefreshing(false)
                        // The progress view is hidden here and in the empty branch, but not on the
                        // refresh path.
                        f3.binding.progressView.setVisibility(View.GONE)
                    }
                } else {
                    (f3.binding.contentLayout as RelativeLayout).setVisibility(View.GONE)
                    (f3.binding.swipeRefresh as SwipeRefreshLayout).setRefreshing(false)
                    f3.binding.emptyView.setVisibility(View.VISIBLE)
                    f3.binding.progressView.setVisibility(View.GONE)
                    // In `selectionMode` 1, the selection UI is refreshed even though no items
                    // remain.
                    if (FavoriteFragment.selectionMode == 1) {
                        f3.refreshSelectionUi()
                    }
                    // `Handler()` takes the current thread's looper. Because phase 1 runs on the
                    // UI thread, `ActivityRefreshRunnable` is posted there after 500 ms.
                    Handler().postDelayed(ActivityRefreshRunnable(f3, 14), 500L)
                }
            }
        }
    }
}
