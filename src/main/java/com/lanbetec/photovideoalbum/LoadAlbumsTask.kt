/*
 * Two-stage Runnable for the album picker. Stage 0 runs off the UI thread: it queries every image
 * newest first, groups the images by bucket into albums and posts stage 1 to the UI thread. Stage
 * 1 hides the loader and shows either the empty view or the album list. Both stages share the
 * activity's albums list and albumMap.
 */
package com.lanbetec.photovideoalbum

import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanbetec.photovideoalbum.folder.Activity.SelectAlbumsActivity

/**
 * The album picker's load: kind 0 scans the images into one album per bucket off the UI thread
 * (the same scan as MediaLoaderTask mode 0) and posts kind 1, which shows the list.
 */
class LoadAlbumsTask(val activity: SelectAlbumsActivity, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            // Views may change only on the UI thread, so the loader is shown through a post.
            activity.runOnUiThread { activity.loadingLayout!!.visibility = View.VISIBLE }
            try {
                // An empty selection returns every image; the date order makes each album's cover
                // its newest image.
                val query = MediaStore.Images.Media.query(activity.contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, App.imageProjection, "", null, "datetaken DESC")
                val albumMap = activity.albumMap as HashMap<Int, AlbumItem>
                while (query.moveToNext()) {
                    val bucketId = query.getInt(query.getColumnIndex("bucket_id"))
                    val path = query.getString(query.getColumnIndex("_data"))
                    if (path == null || path.isEmpty()) continue
                    // date_modified is in seconds, so 1,000 becomes 1,000,000 ms.
                    val mediaItem = MediaItem2(bucketId, query.getInt(query.getColumnIndex("_id")), query.getLong(query.getColumnIndex("date_modified")) * 1000, path, 0L, true, query.getInt(query.getColumnIndex("mime_type")))
                    // The first row of a bucket makes its album and is its cover.
                    var album = albumMap[bucketId]
                    if (album == null) {
                        album = AlbumItem(query.getString(query.getColumnIndex("bucket_display_name")), mediaItem)
                        albumMap[bucketId] = album
                        activity.albums!!.add(album)
                    }
                    album.items.add(mediaItem)
                }
                query.close()
            } catch (e: Exception) {
                Log.e("tmessages", e.toString())
            }
            // This is posted even after a failed query, so the loader always hides.
            activity.runOnUiThread(LoadAlbumsTask(activity, 1))
        } else {
            activity.loadingLayout!!.visibility = View.GONE
            // When there are no albums, the empty view shows and no adapter is set.
            if (activity.albums!!.isEmpty()) {
                activity.emptyView!!.visibility = View.VISIBLE
                return
            }
            activity.albumAdapter = AlbumAdapter2()
            activity.albumAdapter!!.source = activity
            activity.albumAdapter!!.items = activity.albums
            activity.mediaRecyclerView!!.layoutManager = LinearLayoutManager(activity)
            activity.mediaRecyclerView!!.adapter = activity.albumAdapter
        }
    }
}
