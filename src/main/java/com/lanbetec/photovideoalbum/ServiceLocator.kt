/*
 * Declares an abstract class of view, margin, offset and velocity hooks for subclasses to
 * implement, plus a companion object of static helpers for the media album. The main helper,
 * loadAllMediaData, queries MediaStore for images and videos and groups files of at least one
 * kilobyte by day into AllFilesFragment.cachedFolders. It then flattens those groups into
 * ExecutorHolder.mediaList (date header strings followed by each day's PhotoMedia) and
 * ExecutorHolder.pagerItems (media only), and hands MediaUiTask work to the main thread.
 * setupGridLayout picks a column count from shared preferences and installs a fresh grid layout
 * manager. recyclerView() and adapter() throw while the fragment's static references are null, so
 * the fragment must set them before these helpers run.
 */
package com.lanbetec.photovideoalbum

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbetec.photovideoalbum.utils.WrapperGridlayoutManager
import java.io.File
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.Format
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

abstract class ServiceLocator {

    abstract fun clampHorizontal(view: View?, value: Int): Int

    abstract fun clampVertical(view: View?, value: Int): Int

    abstract fun innerMargin(params: ViewGroup.MarginLayoutParams?): Int

    abstract fun outerMargin(params: ViewGroup.MarginLayoutParams?): Int

    abstract fun applyMargin(params: ViewGroup.MarginLayoutParams?, margin: Int)

    abstract fun applyMargins(params: ViewGroup.MarginLayoutParams?, start: Int, end: Int)

    abstract fun shouldHide(view: View?, velocity: Float): Boolean

    abstract fun isSettlingAt(view: View?, offset: Int): Boolean

    abstract fun parentExtent(): Int

    abstract fun isSwipeSignificant(dx: Float, dy: Float): Boolean

    abstract fun positionChild(view: View, start: Int, end: Int)

    abstract fun shouldExpand(view: View?): Boolean
    abstract fun setOffset(value: Int)
    abstract fun onReleased(view: View, xVelocity: Float, yVelocity: Float)

    abstract fun exceedsVelocity(velocity: Float): Boolean

    abstract fun offsetFraction(value: Int): Float

    /**
     * The open hooks give defaults: no-op callbacks and zero for the drag range and extra offset,
     * so subclasses override only what they need.
     */
    open fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {}

    open fun horizontalDragRange(view: View?): Int {
        return 0
    }

    open fun extraOffset(): Int {
        return 0
    }

    abstract fun hiddenOffset(): Int

    abstract fun expandedOffset(): Int

    open fun onDragReset() {}

    open fun onViewCaptured(view: View?, pointerId: Int) {}

    abstract fun minOffset(): Int

    abstract fun sheetSize(view: View?): Int


    abstract fun coordinatorSize(layout: CoordinatorLayout?): Int
    abstract fun sheetEdge(): Int

    companion object {

        @JvmStatic
        fun loadAllMediaData(activity: FragmentActivity) {
            Log.d("AsyncCheckMoment", "Start--")
            // Clears the previous scan's media so a rescan does not append duplicates.
            ExecutorHolder.allMedia?.clear()
            Log.d("AsyncCheckMoment", "getAllImagesAndVideoData")
            println("Called from resule")
            // A new LinkedHashMap keeps keys in insertion order, so section order follows the
            // order rows arrive from the query.
            AllFilesFragment.cachedFolders = LinkedHashMap()
            val contentUri: Uri = MediaStore.Files.getContentUri("external")
            val cursor: Cursor?
            val projection: Array<String>
            // On API 30+ rows are sorted by date_modified, otherwise by date_added. Both sit at
            // projection[2], so the date read below uses the same index either way.
            if (Build.VERSION.SDK_INT >= 30) {
                projection = arrayOf(
                    "_id", "_data", "date_modified", "media_type", "bucket_id", "bucket_display_name",
                    "duration"
                )
                // The selection keeps only rows whose media_type is 1 or 3, MediaStore's image and
                // video types.
                cursor = activity.contentResolver
                    .query(contentUri, projection, "media_type=1 OR media_type=3", null, "date_modified DESC")
            } else {
                projection = arrayOf("_id", "_data", "date_added", "media_type", "bucket_id", "bucket_display_name")
                cursor = activity.contentResolver
                    .query(contentUri, projection, "media_type=1 OR media_type=3", null, "date_added DESC")
            }
            if (cursor != null) {
                cursor.count
                val dayFormat: Format = SimpleDateFormat("EEEE, MMM dd yyyy", Locale.US)
                val dateFormat: Format = SimpleDateFormat("dd MMM yyyy", Locale.US)
                while (cursor.moveToNext()) {
                    // Integer division by 1024 skips files under one kilobyte, including missing
                    // files whose length is 0. For example, 900 bytes gives 0 and is skipped,
                    // while 2048 bytes gives 2 and is kept.
                    if ((File(cursor.getString(cursor.getColumnIndexOrThrow(projection[1]))).length() / 1024)
                            .toString().toInt() > 0
                    ) {
                        val id = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]))
                        val date = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]))
                        val mediaType = cursor.getString(cursor.getColumnIndexOrThrow(projection[3]))
                        if (!TextUtils.isEmpty(date)) {
                            // MediaStore stores these dates in seconds, so they are scaled to
                            // milliseconds. A stored 86400 becomes 86400000.
                            val dateMillis = date!!.toLong() * 1000
                            if (!DateUtils.isToday(dateMillis) && !DateUtils.isToday(86400000 + dateMillis)) {
                                dayFormat.format(dateMillis)
                            }
                            // The fields are read again by column name. These are the same columns
                            // requested in the projection.
                            val photo = PhotoMedia(
                                cursor.getInt(cursor.getColumnIndex("_id")),
                                cursor.getInt(cursor.getColumnIndex("media_type")), dateMillis, date,
                                cursor.getString(cursor.getColumnIndex("bucket_id")),
                                cursor.getString(cursor.getColumnIndex("bucket_display_name")),
                                cursor.getString(cursor.getColumnIndex("_data"))
                            )
                            val calendar = Calendar.getInstance()
                            calendar.timeInMillis = dateMillis
                            // The day-month-year string in Locale.US, using the default time zone,
                            // becomes the grouping key. All media from one calendar day share one
                            // list.
                            val dateKey = dateFormat.format(dateMillis)
                            Log.d("DataYear", "-" + calendar.get(Calendar.YEAR).toString())
                            if (TextUtils.isEmpty(mediaType)) {
                                val folderName = id!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()[2]
                            }
                            val group: Any
                            // An existing list for the day is reused. Otherwise a new one is
                            // started and stored by the put below.
                            if (AllFilesFragment.cachedFolders.containsKey(dateKey)) {
                                group = AllFilesFragment.cachedFolders[dateKey]!!
                            } else {
                                group = ArrayList<PhotoMedia>()
                            }
                            // The map is static and shared, so the add, the put and the append to
                            // allMedia happen together under its lock.
                            synchronized(AllFilesFragment.cachedFolders) {
                                try {
                                    (group as ArrayList<PhotoMedia>).add(photo)
                                    AllFilesFragment.cachedFolders[dateKey!!] = group
                                    ExecutorHolder.allMedia.add(photo)
                                } catch (e: IndexOutOfBoundsException) {
                                    Log.e("Error", "Failed to add item to list: " + e.message)
                                }
                            }
                        }
                    }
                }
                cursor.close()
            }
            // items gets each day's key as a String header followed by that day's media.
            // mediaItems gets only the media.
            val items = ArrayList<Any?>()
            val mediaItems = ArrayList<Any?>()
            val keys = AllFilesFragment.cachedFolders.keys
            val sortedKeys = keys.toList()
            Log.d("DataAddservice", "End--" + sortedKeys.size)
            // Keys come out in first-seen order. Because rows are sorted descending by date, the
            // newest day comes first.
            for (key in sortedKeys as List<String>) {
                Log.d("AddHeader", "-$key")
                items.add(key)
                // A value that is not a List counts as empty, but its header has already been
                // added.
                val group: List<*> = AllFilesFragment.cachedFolders[key] as? List<*> ?: emptyList<Any>()
                if (!group.isEmpty()) {
                    items.addAll(group)
                    mediaItems.addAll(group)
                }
            }
            // mediaList holds headers and media mixed. pagerItems holds media only, so an item's
            // index in pagerItems is smaller by the number of headers before it in mediaList.
            val sectionedItems = ExecutorHolder.mediaList
            sectionedItems?.clear()
            sectionedItems.addAll(items.filterNotNull())
            val orderedMedia = ExecutorHolder.pagerItems
            orderedMedia?.clear()
            orderedMedia.addAll(mediaItems.filterNotNull())
            // runOnUiThread runs task 1 at once if already on the UI thread, otherwise it queues
            // it. Task 2 is always queued on the main looper.
            activity.runOnUiThread(MediaUiTask(1))
            try {
                Handler(Looper.getMainLooper()).post(MediaUiTask(2))
            } catch (e: Exception) {
                Log.d("AsyncCheckMoment", "moment Exception--" + e.message)
            }
        }

        /**
         * Throws UninitializedPropertyAccessException when the fragment has not yet stored its
         * RecyclerView.
         */
        @JvmStatic
        fun recyclerView(): RecyclerView {
            return AllFilesFragment.recyclerView
                ?: throw UninitializedPropertyAccessException("lateinit property all_files_recyclerview has not been initialized")
        }

        /**
         * Throws the same way when the fragment's adapter is still null.
         */
        @JvmStatic
        fun adapter(): FileListHolder {
            return AllFilesFragment.fileAdapter
                ?: throw UninitializedPropertyAccessException("lateinit property allFilesAdapter has not been initialized")
        }

        /**
         * precision is always 1, so the value is rounded half-up to one decimal and returned as a
         * Float string. For example, 2.46 becomes 24.6, truncates to 24, and the 0.6 remainder
         * rounds it up to 25, giving "2.5".
         */
        fun formatRounded(num: Float): String {
            val precision = Math.max(1, 0)
            val multiplier = Math.pow(10.0, precision.toDouble()).toFloat()
            val roundedNum = num * multiplier
            val roundedNumInt = roundedNum.toInt()
            val roundedNumFloat = if (roundedNum - roundedNumInt >= 0.5f) roundedNumInt + 1 else roundedNumInt
            val result = roundedNumFloat / multiplier
            return if (precision > 0) result.toString() else result.toInt().toString()
        }

        /**
         * On API 30+ the current window metrics give the bounds. Earlier versions build a Rect at
         * origin 0,0 sized to the display's real pixel size.
         */
        fun windowBounds(context: Context): Rect {
            val windowManager = context.getSystemService("window") as WindowManager
            if (Build.VERSION.SDK_INT >= 30) {
                return windowManager.currentWindowMetrics.bounds
            }
            val display: Display = windowManager.defaultDisplay
            val point = Point()
            display.getRealSize(point)
            val bounds = Rect()
            bounds.right = point.x
            bounds.bottom = point.y
            return bounds
        }

        /**
         * A stored non-zero "dataColumns" value sets the column count. Otherwise the grid uses 4
         * columns and dataDivider is set to 6.
         */
        @JvmStatic
        fun setupGridLayout(activity: Activity) {
            val metrics = DisplayMetrics()
            val windowManager = activity.getSystemService("window") as WindowManager
            windowManager.defaultDisplay.getMetrics(metrics)
            val preferenceUtils = AppState.setCommonPreferenceUtils
                ?: throw UninitializedPropertyAccessException("lateinit property setCommonPreferenceUtils has not been initialized")
            if ((preferenceUtils.target as SharedPreferences).getInt("dataColumns", 0) != 0) {
                val currentPreferenceUtils = AppState.setCommonPreferenceUtils
                    ?: throw UninitializedPropertyAccessException("lateinit property setCommonPreferenceUtils has not been initialized")
                val columns = (currentPreferenceUtils.target as SharedPreferences).getInt("dataColumns", 0)
                if (columns != 0) {
                    AllFilesFragment.columnCount = columns
                } else {
                    AllFilesFragment.columnCount = 4
                    AllFilesFragment.dataDivider = 6
                }
            } else {
                AllFilesFragment.columnCount = 4
                AllFilesFragment.dataDivider = 6
            }
            if (AllFilesFragment.fileAdapter != null) {
                adapter()
                val columnWidth = metrics.widthPixels / AllFilesFragment.columnCount
            }
            // A new layout manager carries the current column count. Notifying the adapter rebinds
            // every item to the new grid, and both calls throw if the recycler view or adapter is
            // unset.
            val mLayoutManager: GridLayoutManager = WrapperGridlayoutManager(AllFilesFragment.columnCount)
            mLayoutManager.spanSizeLookup = DataSpanSizeLookup(0)
            recyclerView().layoutManager = mLayoutManager
            adapter().notifyDataSetChanged()
        }

        /**
         * Walks mediaList by index, skipping String headers, and collects PhotoMedia whose
         * selected flag is set, in list order. Returns an empty list when nothing is selected.
         */
        @JvmStatic
        fun selectedItems(): ArrayList<PhotoMedia> {
            val selected = ArrayList<PhotoMedia>()
            val size = ExecutorHolder.mediaList.size
            for (i in 0 until size) {
                val items = ExecutorHolder.mediaList
                if (items[i] is PhotoMedia) {
                    if ((items[i] as PhotoMedia).selected) {
                        selected.add(items[i] as PhotoMedia)
                    }
                }
            }
            return selected
        }
    }

}
