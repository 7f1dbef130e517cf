/*
 * Fills and lays out the albums tab from the state kept in AlbumStore. setupList creates the
 * FolderListAdapter and attaches it. applyTheme picks grid or list and the column count, then
 * calls getFiles. getFiles queries MediaStore on a worker thread, groups the rows into albums and
 * hands the result to the adapter back on the UI thread. The worker only touches lists it created
 * itself; every write to AlbumStore and to the views happens inside runOnUiThread.
 */
package com.lanbetec.photovideoalbum

import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanbetec.photovideoalbum.utils.WrapperGridlayoutManager

/**
 * The albums tab's work: its adapter, its scan of the device's buckets and its layout (view mode
 * and columns). The views live in AlbumStore's companion.
 */
@Suppress("DEPRECATION")
object LogHelper {

    @JvmStatic
    fun setupList() {
        // Throws if AlbumStore's recycler view is not set yet. The activity comes from the empty
        // text's context, and the cast throws unless that context is a FragmentActivity.
        val recyclerView = AlbumStore.folderRecyclerView!!
        val adapter = FolderListAdapter()
        adapter.activity = AlbumStore.emptyText.context as FragmentActivity
        adapter.context = adapter.activity
        adapter.actionDispatcher = ActionDispatcher(adapter.activity, 0)
        // Stored here because applyTheme and getFiles' UI step reach the adapter only through
        // AlbumStore.folderAdapter, so this has to run before either of them.
        AlbumStore.folderAdapter = adapter
        recyclerView.adapter = adapter
    }

    @JvmStatic
    fun getSwipeRefresh(): SwipeRefreshLayout = AlbumStore.swipeRefresh

    /**
     * Scans every image and video bucket off the UI thread, newest first, one AlbumItem per bucket
     * with its newest item as cover; the list is ordered by the sort chosen in the sort dialog.
     */
    @JvmStatic
    fun getFiles(activity: Activity) {
        Thread {
            val albums = ArrayList<AlbumItem>()
            val map = LinkedHashMap<Int, AlbumItem>()
            // The cursor is read by index below, so this order is fixed: 0 _id, 1 bucket_id, 2
            // bucket name, 3 path, 4 date_modified, 5 media_type, 6 duration.
            val projection = arrayOf("_id", "bucket_id", "bucket_display_name", "_data", "date_modified", "media_type", "duration")
            // The arguments 1 and 3 are MediaStore's image and video media types. A null cursor
            // skips the loop, leaving albums empty, and that shows the empty text.
            activity.contentResolver.query(
                MediaStore.Files.getContentUri("external"), projection,
                "media_type=? OR media_type=?", arrayOf("1", "3"), "date_modified DESC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows without a file path are dropped.
                    val path = cursor.getString(3) ?: continue
                    val isImage = cursor.getInt(5) == 1
                    // date_modified is in seconds and becomes milliseconds, e.g. 1234 becomes
                    // 1234000. Images get a duration of 0.
                    val item = MediaItem2(cursor.getInt(1), cursor.getInt(0), cursor.getLong(4) * 1000, path,
                        if (isImage) 0 else cursor.getLong(6), isImage, cursor.getInt(5))
                    // Rows come newest first, so the first row seen for a bucket creates its
                    // AlbumItem and becomes its cover. albums keeps buckets in the order they were
                    // first met. A null bucket name becomes an empty string.
                    val album = map.getOrPut(item.bucketId) { AlbumItem(cursor.getString(2) ?: "", item).also { albums.add(it) } }
                    album.items.add(item)
                }
            }
            val type = activity.getSharedPreferences("PrefSortTypeLotus", Context.MODE_PRIVATE).getString("PrefSortTypeLotus", "Date")
            val order = activity.getSharedPreferences("PrefSortOrderLotus", Context.MODE_PRIVATE).getString("PrefSortOrderLotus", "Descending")
            // sortBy always sorts ascending and keeps ties in scan order. Any type other than Size
            // or Name sorts by the cover's date.
            when (type) {
                "Size" -> albums.sortBy { it.items.size }
                "Name" -> albums.sortBy { it.name.lowercase() }
                else -> albums.sortBy { it.cover.sortKey }
            }
            // Every order value except "Ascending" reverses the list. For example, sizes 2,5,3
            // sort to 2,3,5, and the default Descending turns them into 5,3,2, with ties reversed
            // too.
            if (order != "Ascending") albums.reverse()
            activity.runOnUiThread {
                AlbumStore.folderMap = map
                AlbumStore.albumList = albums
                AlbumStore.folderAdapter.albumList = albums
                // filteredList gets its own copy, so filtering it doesn't shrink or reorder
                // albumList.
                AlbumStore.folderAdapter.filteredList = ArrayList(albums)
                AlbumStore.folderAdapter.notifyDataSetChanged()
                AlbumStore.emptyText.visibility = if (albums.isEmpty()) View.VISIBLE else View.GONE
                AlbumStore.dataLayout.visibility = if (albums.isEmpty()) View.GONE else View.VISIBLE
                // Pull-to-refresh stops whether or not any album was found.
                getSwipeRefresh().isRefreshing = false
            }
        }.start()
    }

    /**
     * Applies the view mode ("grid", App.isGridView) and the column count ("dataColumns") to the
     * album list, then reloads the albums.
     */
    @JvmStatic
    fun applyTheme(activity: Activity, context: Context) {
        App.isGridView = context.getSharedPreferences("data_app", Context.MODE_PRIVATE).getBoolean("grid", App.isGridView)
        // A stored 0, or a missing key, means 3 columns.
        val columns = PreferenceManager.getDefaultSharedPreferences(context).getInt("dataColumns", 0).let { if (it == 0) 3 else it }
        AlbumStore.folderRecyclerView!!.layoutManager =
            if (App.isGridView) WrapperGridlayoutManager(context, columns) else LinearLayoutManager(context)
        // Set before the adapter is reattached, so the rows rebind in the new mode.
        AlbumStore.folderAdapter.isListLayout = !App.isGridView
        AlbumStore.folderRecyclerView!!.adapter = AlbumStore.folderAdapter
        getFiles(activity)
    }
}
