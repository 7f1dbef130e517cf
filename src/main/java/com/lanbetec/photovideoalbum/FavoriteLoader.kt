/*
 * Loads favorite media into FavoriteMediaActivity's shared static state and shows it in a grid, as
 * a Runnable whose step is chosen by mode. Mode 0 appends the rows from the activity's
 * favoriteDatabase to FavoriteMediaActivity.mediaList and then posts a mode 1 loader to the UI
 * thread. Mode 1 either pushes the list into the existing adapter and pager, or builds the adapter
 * and grid, or shows the empty state. The static mediaList, folderSelector, favoritePager,
 * emptyView, contentView and prefHelper must be set before run is called.
 */
package com.lanbetec.photovideoalbum

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity
import com.lanbetec.photovideoalbum.utils.WrapperGridlayoutManager

class FavoriteLoader(@JvmField val activity: FavoriteMediaActivity, @JvmField val mode: Int) :
    Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                try {
                    // addAll appends to whatever the list already holds. A load error is logged
                    // and shown as a toast, and mode 1 still runs on the current list.
                    FavoriteMediaActivity.mediaList!!.addAll(activity.favoriteDatabase!!.loadAll())
                } catch (ez: Exception) {
                    Log.e("favoritevideoList error", "" + ez.message)
                    activity.runOnUiThread { Toast.makeText(activity, ez.message, Toast.LENGTH_SHORT).show() }
                }
                // Mode 1 touches views, so it is posted to the UI thread rather than run here.
                activity.runOnUiThread(
                    FavoriteLoader(
                        activity, 1
                    )
                )
            }

            1 -> {
                if (FavoriteMediaActivity.mediaList!!.size != 0) {
                    FavoriteMediaActivity.emptyView!!.visibility = View.GONE
                    // pendingReload means the adapter is already attached, so only its items and
                    // the pager are replaced. The flag is cleared first. Any exception is
                    // swallowed, which can leave the refresh spinner running.
                    if (activity.pendingReload) {
                        try {
                            activity.pendingReload = false
                            FavoriteMediaActivity.folderSelector!!.setItems(FavoriteMediaActivity.mediaList!!)
                            FavoriteMediaActivity.favoritePager!!.setPagerItems(FavoriteMediaActivity.mediaList)
                            activity.swipeRefresh!!.isRefreshing = false
                            activity.updateSelectionState()
                        } catch (_: Exception) {
                        }
                    } else {
                        FavoriteMediaActivity.contentView!!.visibility = View.VISIBLE
                        FavoriteMediaActivity.folderSelector = FolderSelector(
                            activity,
                            FavoriteMediaActivity.mediaList!!,
                            activity
                        )
                        val orientation = activity.resources.configuration.orientation
                        val metrics = DisplayMetrics()
                        (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
                            metrics
                        )
                        val screenwidth = metrics.widthPixels
                        // A saved nonzero "dataColumns" sets the portrait column count, and the
                        // landscape count in MainActivity.retryCount defaults to 6 when it is 0.
                        // With no saved value, the counts are 3 and 6. For example, a saved 4
                        // gives 4 columns in portrait.
                        if ((FavoriteMediaActivity.prefHelper!!.target as SharedPreferences).getInt(
                                "dataColumns",
                                0
                            ) != 0
                        ) {
                            val columns = (FavoriteMediaActivity.prefHelper!!.target as SharedPreferences)
                                .getInt("dataColumns", 0)
                            if (MainActivity.retryCount == 0) MainActivity.retryCount = 6
                            if (columns != 0) activity.columnCount = columns else {
                                activity.columnCount = 3
                                MainActivity.retryCount = 6
                            }
                        } else {
                            activity.columnCount = 3
                            MainActivity.retryCount = 6
                        }
                        if (FavoriteMediaActivity.folderSelector != null) {
                            val itemWidth = screenwidth / if (orientation == Configuration.ORIENTATION_PORTRAIT) activity.columnCount else MainActivity.retryCount
                        }
                        // In landscape the span comes from MainActivity.retryCount instead. For
                        // example, a saved 4 with retryCount at 0 gives 6 columns.
                        if (orientation != Configuration.ORIENTATION_PORTRAIT) activity.columnCount =
                            MainActivity.retryCount
                        val spanCount = activity.columnCount
                        val layoutManager: GridLayoutManager = WrapperGridlayoutManager(spanCount)
                        layoutManager.spanSizeLookup = FavoriteSpanSizeLookup(activity, 1)
                        activity.recyclerView!!.layoutManager = layoutManager
                        activity.recyclerView!!.adapter = FavoriteMediaActivity.folderSelector
                        FavoriteMediaActivity.favoritePager!!.setPagerItems(FavoriteMediaActivity.mediaList)
                        activity.swipeRefresh!!.isRefreshing = false
                        activity.progressView!!.visibility = View.GONE
                    }
                } else {
                    FavoriteMediaActivity.contentView!!.visibility = View.GONE
                    activity.swipeRefresh!!.isRefreshing = false
                    FavoriteMediaActivity.emptyView!!.visibility = View.VISIBLE
                    activity.progressView!!.visibility = View.GONE

                    // With an empty list, the selection state is refreshed only in activity mode
                    // 1. Handler() uses the calling thread's looper, which is the UI thread when
                    // reached through runOnUiThread, and it posts ActivityRefreshRunnable with 15
                    // after 500 ms.
                    if (activity.mode == 1) activity.updateSelectionState()
                    Handler().postDelayed(
                        ActivityRefreshRunnable(
                            activity,
                            15
                        ), 500
                    )
                }
            }

            else -> {
                // Any mode other than 0 or 1 only shows the no-data and empty views.
                activity.noDataView!!.visibility = View.VISIBLE
                FavoriteMediaActivity.emptyView!!.visibility = View.VISIBLE
            }
        }
    }
}
