/*
 * Scans the device's video collection through MediaStore and turns it into album and timeline data
 * held in ExecutorHolder. onStartCommand resets the service's maps and list, clears the loaded
 * flag and starts an AlbumLoadTask for this service on the shared executor, while loadVideos does
 * the scan itself. Each kept row becomes PhotoMedia grouped by folder in bucketsByName and by day
 * in bucketsByDate. Folders become MediaItem albums in loadedVideos, which are deduplicated by
 * label into loadedImages and sorted by the saved preference. The day groups are flattened into
 * ExecutorHolder.items, and only after that does loaded become true.
 */
package com.lanbetec.photovideoalbum.Service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.provider.MediaStore
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.util.Log
import com.lanbetec.photovideoalbum.AlbumLoadTask
import com.lanbetec.photovideoalbum.BucketComparator
import com.lanbetec.photovideoalbum.ExecutorHolder
import com.lanbetec.photovideoalbum.MediaItem
import com.lanbetec.photovideoalbum.PhotoMedia
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale

class GetVideoBucketService : Service() {
    /**
     * Day groups keyed by the Locale.US "dd MMM yyyy" text of each row's time. The LinkedHashMap
     * keeps keys in first-seen order, which with the descending query puts the newest day first;
     * its items carry millisecond times.
     */
    var bucketsByDate: LinkedHashMap<String, ArrayList<PhotoMedia>> =
        LinkedHashMap<String, ArrayList<PhotoMedia>>()
    /**
     * False from each start and each load until loadVideos has filled ExecutorHolder.items; it is
     * set only at the very end, so it stays false if the load throws partway.
     */
    var loaded: Boolean = false
    /**
     * Every kept video in cursor order, newest first; it holds the same PhotoMedia objects as
     * bucketsByName.
     */
    var videoItems: ArrayList<PhotoMedia> =
        ArrayList<PhotoMedia>()

    /**
     * Binding is not supported, so the service only works when started and driven through
     * onStartCommand.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
    }

    /**
     * Albums keyed by bucket display name, or by a path segment when that name is empty. Each list
     * is newest first and never empty, because a list is only created by getOrPut just before an
     * add.
     */
    var bucketsByName: LinkedHashMap<String, ArrayList<PhotoMedia>> =
        LinkedHashMap<String, ArrayList<PhotoMedia>>()

    companion object {
        @JvmField var isRunning = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val bucketsByDate = sortedMapOf<String, String>()
        // Fresh collections replace the old ones rather than clearing them, so any caller still
        // holding the previous maps or list keeps its old contents.
        this.bucketsByDate = LinkedHashMap<String, ArrayList<PhotoMedia>>()
        this.bucketsByName = LinkedHashMap<String, ArrayList<PhotoMedia>>()
        videoItems = ArrayList<PhotoMedia>()
        loaded = false

        // The load runs on ExecutorHolder.executor with this service and the value 3, so
        // onStartCommand returns without waiting for the scan.
        AlbumLoadTask(this, 3).executeOnExecutor(ExecutorHolder.executor)
        println("IMAGE COUNT : service started")


        // Returns the start mode of the base Service.
        return super.onStartCommand(intent, flags, startId)
    }


    /**
     * Rebuilds everything from scratch on each call. The shared loadedImages and loadedVideos
     * lists are emptied first, so readers see them empty or partly filled until this method
     * returns.
     */
    fun loadVideos() {
        println("Called from resule")
        videoItems = ArrayList()
        bucketsByDate = LinkedHashMap()
        ExecutorHolder.loadedImages.clear()
        ExecutorHolder.loadedVideos.clear()

        bucketsByName = LinkedHashMap()
        var videoUri: Uri? = null
        videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        var projVideo: Array<String>
        // From Android R the modification time is read and sorted on; before it, the time added is
        // used. Index 2 of the projection is that date column in both cases, which the row loop
        // reads by position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            projVideo = arrayOf(
                MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.BUCKET_ID
            )
        } else {
            projVideo = arrayOf(
                MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.BUCKET_ID

            )
        }
        var cursorVideo: Cursor? = null
        cursorVideo = contentResolver.query(
            videoUri, projVideo, null, null,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) MediaStore.Video.Media.DATE_MODIFIED + " DESC" else MediaStore.Video.Media.DATE_ADDED + " DESC"
        )
        // The !! makes a null cursor throw NullPointerException here, before the loop starts.
        cursorVideo!!.count
        val sdf: SimpleDateFormat = SimpleDateFormat("EEEE, MMM dd yyyy", Locale.US)
        // sdf1 uses Locale.US, so bucketsByDate keys always have English month names, while
        // dateStr below follows the device locale.
        val sdf1: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)
        // Rows come newest first because of the DESC sort, and that order sets the order of every
        // list and map built below.
        while (cursorVideo?.moveToNext() == true) {
            var image = cursorVideo.getString(
                cursorVideo.getColumnIndexOrThrow(
                    projVideo[0]
                )
            )
            // Only paths ending in .mp4, .mkv, .wmv or .3gp, in any case, are kept. Any
            // other container returned by the video query is dropped here.
            if (image.endsWith(".mp4", true) || image.endsWith(
                    ".mkv",
                    true
                ) || image.endsWith(".wmv", true) || image.endsWith(".3gp", true)
            ) {
                val name = cursorVideo.getString(
                    cursorVideo.getColumnIndexOrThrow(
                        projVideo[1]
                    )
                )
                val date = cursorVideo.getString(
                    cursorVideo.getColumnIndexOrThrow(
                        projVideo[2]
                    )
                )
                var folderName = cursorVideo.getString(
                    cursorVideo.getColumnIndexOrThrow(
                        projVideo[3]
                    )
                )
                val c: Calendar = Calendar.getInstance()
                // Rows with a null or empty date are skipped entirely and land in no collection.
                if (TextUtils.isEmpty(date) == false) {
                    val aDateInt: Long
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        aDateInt = cursorVideo.getLong(
                            cursorVideo
                                .getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)
                        )
                    } else {
                        aDateInt = cursorVideo.getLong(
                            cursorVideo
                                .getColumnIndex(MediaStore.Video.Media.DATE_ADDED)
                        )
                    }
                    // The column value is in seconds, so it is scaled to milliseconds for this
                    // calendar. dateStr and the year check below come from that value, and
                    // bucketsByDate keys use the scaled date_.
                    c.setTimeInMillis(aDateInt * 1000)
                    var year: String = c.get(Calendar.YEAR).toString()
                    // Rows whose year text contains 541 are skipped before any object is built for
                    // them.
                    if (year.contains("541")) {
                        continue
                    }

                    var videoId = cursorVideo.getInt(cursorVideo.getColumnIndex(MediaStore.Images.Media._ID))

                    val dateStr =
                        DateFormat.format("dd MMM yyyy", c).toString()
                    val bucketId = cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Video.Media.BUCKET_ID))
                    val name_BucketDisplay = cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME))
                    val path =  cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Video.Media.DATA))

                    // The album copy of the row keeps the time in seconds and the device-locale
                    // dateStr; only this copy goes to videoItems and bucketsByName.
                    val videoMedia =
                        PhotoMedia(videoId,3,aDateInt, dateStr,bucketId,name_BucketDisplay,path)

                    // Reads the same column as aDateInt, but from its string form, and a
                    // non-numeric value throws NumberFormatException. For example, 1700000000
                    // becomes 1700000000000.
                    val date_ = date.toLong() * 1000
                    val itemText: String
                    if (DateUtils.isToday(date_) || DateUtils
                            .isToday(date_ + DateUtils.DAY_IN_MILLIS)
                    ) {
                    } else {
                        itemText = sdf.format(date_)
                    }
                    videoId = cursorVideo.getInt(cursorVideo.getColumnIndex(MediaStore.Images.Media._ID))
                    val bucketId_ = cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Video.Media.BUCKET_ID))
                    val name_BucketDisplayname = cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME))
                    val path_ =  cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Video.Media.DATA))
                    // A second PhotoMedia for the timeline, carrying the millisecond time and the
                    // raw column text instead of seconds and dateStr; only this copy goes into
                    // bucketsByDate.
                    val aDate = PhotoMedia(videoId,3,date_,date,bucketId_,name_BucketDisplayname,path_)
                    Calendar.getInstance().setTimeInMillis(date_)
                    val newDate = sdf1.format(date_)
                    // When the bucket name is empty, the third segment of the path is used. For
                    // /storage/emulated/0/Movies/a.mp4 the split gives "", storage, emulated, so
                    // the folder becomes emulated. A path with fewer than two slashes throws
                    // IndexOutOfBoundsException.
                    if (TextUtils.isEmpty(folderName)) {
                        folderName = image.split(
                            "/"
                        )[2]
                    }
                    var itemAtPDate: ArrayList<PhotoMedia>
                    videoItems.add(videoMedia)

                    // getOrPut creates and stores the list the first time a folder appears, so the
                    // put that follows stores the same list again.
                    itemAtPDate = bucketsByName.getOrPut(folderName) { ArrayList() }
                    itemAtPDate.add(videoMedia)
                    Log.d("VideoCursorData", "-" + videoMedia.path)

                    bucketsByName.put(folderName, itemAtPDate)

                    itemAtPDate = bucketsByDate.getOrPut(newDate) { ArrayList() }
                    itemAtPDate.add(aDate)
                    bucketsByDate.put(newDate, itemAtPDate)
                }
            }
        }
        cursorVideo?.close()
        var sortType :String?=""
        var   sortOrder : String ?=""

        // Each setting lives in its own preferences file of the same name. Absent values fall back
        // to Date and Descending.
        sortType = applicationContext.getSharedPreferences("PrefSortTypeLotus", Context.MODE_PRIVATE).getString("PrefSortTypeLotus","Date")
        sortOrder = applicationContext.getSharedPreferences("PrefSortOrderLotus",
            Context.MODE_PRIVATE
        ).getString("PrefSortOrderLotus","Descending")



        var videoArr: ArrayList<String> = ArrayList<String>()
        var tmpDiffKey: ArrayList<String> = ArrayList<String>()
        var mediaItem: MediaItem
        // A snapshot of folder keys in insertion order, so albums are built in the order of each
        // folder's newest video.
        var originalKeyList = ArrayList(bucketsByName.keys)
        println("image counter : --> ${originalKeyList.size}")
        for (key in 0 until originalKeyList.size) {
            println("image counter : --> ${originalKeyList[key]}")
            var img = bucketsByName[originalKeyList[key]]!!
            val min = 0
            // Index 0 always exists here because no list in bucketsByName is empty.
            val item = img.get(min)
            // Each album shows up to five preview paths; smaller albums repeat their last ones
            if (bucketsByName.get(originalKeyList[key])!!.size >= 5) {
                var parent = originalKeyList[key]
                var bucketId = bucketsByName.get(originalKeyList[key])!![0].bucketId
                var c = bucketsByName.get(originalKeyList[key])!![0].path
                var d = bucketsByName.get(originalKeyList[key])!![1].path
                var e = bucketsByName.get(originalKeyList[key])!![2].path
                var f = bucketsByName.get(originalKeyList[key])!![3].path
                var g = bucketsByName.get(originalKeyList[key])!![4].path
                var count = bucketsByName.get(originalKeyList[key])!!.size
                var name_BucketDisplayName = bucketsByName.get(originalKeyList[key])!![0].parent
                val items = bucketsByName.get(originalKeyList[key])!!


                // The album takes its bucket id and display name from its newest video. A null
                // bucket id or path makes !! throw, which ends the whole load.
                mediaItem = MediaItem(
                    bucketId!!,
                    parent, c!!, d!!, e!!, f!!, g!!,
                    count, name_BucketDisplayName!!,items

                )
            } else if (bucketsByName[originalKeyList[key]]!!.size >= 4) {
                var parent = originalKeyList[key]
                var c = bucketsByName.get(originalKeyList[key])!![0].path
                var d = bucketsByName.get(originalKeyList[key])!![1].path
                var bucketId = bucketsByName.get(originalKeyList[key])!![0].bucketId
                var e = bucketsByName.get(originalKeyList[key])!![2].path
                var f = bucketsByName.get(originalKeyList[key])!![3].path
                // With exactly four videos, the fifth preview repeats index 3.
                var g = bucketsByName.get(originalKeyList[key])!![3].path
                var count = bucketsByName.get(originalKeyList[key])!!.size
                var name_BucketDisplayName = bucketsByName.get(originalKeyList[key])!![0].parent
                val items = bucketsByName.get(originalKeyList[key])!!
                mediaItem = MediaItem(bucketId!!,parent, c!!, d!!,e!!,f!!,g!!,count,

                    name_BucketDisplayName!!,items)
            } else if (bucketsByName[originalKeyList[key]]!!.size >= 3) {
                var parent = originalKeyList[key]
                var c = bucketsByName.get(originalKeyList[key])!![0].path
                var d = bucketsByName.get(originalKeyList[key])!![1].path
                var bucketId = bucketsByName.get(originalKeyList[key])!![0].bucketId
                var e = bucketsByName.get(originalKeyList[key])!![2].path
                // With three videos, the fourth and fifth previews both repeat index 2.
                var f = bucketsByName.get(originalKeyList[key])!![2].path
                var g = bucketsByName.get(originalKeyList[key])!![2].path
                var count = bucketsByName.get(originalKeyList[key])!!.size
                var name_BucketDisplayName = bucketsByName.get(originalKeyList[key])!![0].parent
                val items = bucketsByName.get(originalKeyList[key])!!


                mediaItem = MediaItem(bucketId!!,parent, c!!, d!!,e!!,f!!,g!!,count,

                    name_BucketDisplayName!!,items)
            } else if (bucketsByName[originalKeyList[key]]!!.size > 0) {
                var parent = originalKeyList[key]
                var c = bucketsByName.get(originalKeyList[key])!![0].path
                var bucketId = bucketsByName.get(originalKeyList[key])!![0].bucketId
                // With one or two videos, the last item fills previews two to five. Two videos
                // give paths 0, 1, 1, 1, 1, and one video gives the same path five times.
                var d =
                    bucketsByName.get(originalKeyList[key])!![bucketsByName[originalKeyList[key]]!!.size - 1].path

                var e =
                    bucketsByName.get(originalKeyList[key])!![bucketsByName[originalKeyList[key]]!!.size - 1].path
                var f =
                    bucketsByName.get(originalKeyList[key])!![bucketsByName[originalKeyList[key]]!!.size - 1].path
                var g =
                    bucketsByName.get(originalKeyList[key])!![bucketsByName[originalKeyList[key]]!!.size - 1].path
                var count = bucketsByName.get(originalKeyList[key])!!.size
                var name_BucketDisplayName = bucketsByName.get(originalKeyList[key])!![0].parent
                val items = bucketsByName.get(originalKeyList[key])!!


                mediaItem = MediaItem(bucketId!!,parent, c!!, d!!,e!!,f!!,g!!,count,

                    name_BucketDisplayName!!,items)
            } else {
                var c = item.path
                var count = 1
                var bucketId = item.bucketId
                var parent = item.dateText

                var name_BucketDisplayName = item.parent
                val items = bucketsByName.get(originalKeyList[key])!!


                mediaItem = MediaItem(bucketId!!,parent!!, c!!,c,c,c,c,count,

                    name_BucketDisplayName!!,items)
            }

            // loadedVideos is cleared at the start of loading and videoArr is rebuilt on each
            // call, so the indexes below cover the same items in both.
            ExecutorHolder.loadedVideos.add(mediaItem)
            videoArr.add(mediaItem!!.label)
            Log.d("VideoAddBucket", "-" + mediaItem!!.label)


            println("IMAGE COUNT : bucket size -----> ${ExecutorHolder.loadedImages.size}")
        }

        //          duplicate removal

        Log.d("sdfsdcdsccdsccd", "sizevideo-" + ExecutorHolder.loadedVideos!!.size)
        // Keeps the first album for each label, in loadedVideos order. For example, labels A, B, A
        // copy items 0 and 1 to loadedImages and drop item 2.
        for (key in 0 until ExecutorHolder.loadedVideos!!.size) {

            if (tmpDiffKey.contains(videoArr!![key]) == false) {
                tmpDiffKey.add(videoArr!![key])
                ExecutorHolder.loadedImages.add(ExecutorHolder.loadedVideos!!.get(key))
            }
        }
        Log.d("sdfsdcdsccdsccd", "sizefianlvideo-" + ExecutorHolder.loadedImages!!.size)
        //         Sorting

        if (sortType == "Size") {
            Log.d("SortingCheck", "in size")
            if (sortOrder ==  "Ascending" ) {
                Log.d("SortingCheck", "Ascending")
                Collections.sort(
                    ExecutorHolder.loadedImages,
                    BucketComparator(16)
                )
            }
            else{
                // This branch covers Descending and any other stored order text.
                Log.d("SortingCheck", "Not Ascending")
                Collections.sort(
                    ExecutorHolder.loadedImages,
                    BucketComparator(17)
                )
                Collections.reverse(ExecutorHolder.loadedImages)
            }

        } else if(sortType == "Name"){
            // Name ordering uses a separate comparator for each direction and does not reverse.
            if (sortOrder == "Ascending") {
                Log.d("SortingCheck", "Ascending")


                Collections.sort(ExecutorHolder.loadedImages, BucketComparator(19))
            }
            else{
                Log.d("SortingCheck", "Not Ascending")

                Collections.sort(ExecutorHolder.loadedImages, BucketComparator(20))
            }
        }

        else {

            // Any sort type other than Size or Name, including the default Date, takes this branch
            // and ignores sortOrder.
            java.util.Collections.sort(ExecutorHolder.loadedImages, BucketComparator(18))

            Collections.reverse(ExecutorHolder.loadedImages)
        }

        // Builds a flat list in which each day key is followed by its videos, e.g. key1, m1, m2,
        // key2, m3. Days keep bucketsByDate order, newest first.
        var tempItems = ArrayList<Any>()
        var sectionList: ArrayList<String> = ArrayList(bucketsByDate.keys)
        Log.d("DataAddservice","End--"+sectionList.size)
        for (key in 0 until sectionList.size) {
            tempItems.add(sectionList[key])
            Log.d("AddHeader","-"+sectionList[key])
            tempItems.addAll(bucketsByDate[sectionList[key]]!!)
            if(key == 0) {
                // tempItems[1] is always a PhotoMedia here because every day group has at least
                // one item.
                Log.d("AddMomentData", "-" + (tempItems.get(1) as PhotoMedia).path)
            }
        }

        // The shared list is cleared and refilled in place rather than replaced, so holders of the
        // reference see the new content. loaded turns true only after that.
        ExecutorHolder.items!!.clear()
        ExecutorHolder.items!!.addAll(tempItems)
        loaded = true
    }
}
