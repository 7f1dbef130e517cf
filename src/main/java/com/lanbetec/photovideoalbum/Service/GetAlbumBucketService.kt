/*
 * Scans the device's image store, keeps JPEG and PNG files of at least one kibibyte, and groups
 * them two ways: by folder name in bucketItems and by calendar day in dateItems. loadAlbums then
 * turns each folder group into a MediaItem, places the results in the shared ExecutorHolder
 * caches, and sorts them using the sort type and order saved in shared preferences. onStartCommand
 * resets the maps and the loadFinished flag, then starts an AlbumLoadTask on
 * ExecutorHolder.executor. Both caches are shared across the app and are cleared at the start of
 * each load, so a load replaces the previous results instead of adding to them.
 */
package com.lanbetec.photovideoalbum.Service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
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
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale

/**
 * A started service only: onBind returns null, so clients cannot bind to it and must start it with
 * an Intent.
 */
class GetAlbumBucketService : Service() {
    /**
     * Maps a "dd MMM yyyy" day key, formatted in Locale.US, to that day's photos. Day keys and
     * each list run newest first, because the query is sorted in descending date order and
     * LinkedHashMap keeps insertion order.
     */
    var dateItems: MutableMap<String, ArrayList<PhotoMedia>> = LinkedHashMap()
    /**
     * Maps a bucket display name to its photos, newest first. Two folders with the same display
     * name share one key, so their photos are merged into one list.
     */
    var bucketItems: MutableMap<String, ArrayList<PhotoMedia>> = LinkedHashMap()

    companion object {
        @JvmField var isRunning=false
    }
    /**
     * Cleared in onStartCommand and set only as the last step of loadAlbums, so true means a full
     * pass has completed since the last start.
     */
    var loadFinished = false
    /**
     * Rebuilds everything from scratch: both maps are replaced and both shared caches are cleared
     * before the query, so an interrupted pass leaves partial caches, not a mix of old and new
     * data.
     */
    fun loadAlbums() {
        println("Called from resule")
        dateItems = LinkedHashMap()
        ExecutorHolder.cachedItems.clear()
        ExecutorHolder.cachedFolders.clear()
        bucketItems = LinkedHashMap()
        var cursor2: Cursor? = null

        val projection: Array<String>
        // From Android R the sort and timestamp column is DATE_MODIFIED; earlier versions use
        // DATE_ADDED. projection[2] always holds whichever one was chosen, so the later reads of
        // projection[2] follow the same branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            projection = arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID
            )
            cursor2 = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"
            )
        } else {
            projection = arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID
            )
            cursor2 = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )
        }

        if (cursor2 != null) {
            cursor2.count
            val sdf2: SimpleDateFormat = SimpleDateFormat("EEEE, MMM dd yyyy", Locale.US)
            val yearDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)

            while (cursor2.moveToNext()) {

                val path = cursor2.getString(cursor2.getColumnIndexOrThrow(projection[0]));
                // File.length() returns 0 for a missing or unreadable path, so such rows fail the
                // size check below and are skipped.
                val length = File(path).length()
                // Integer division gives whole kibibytes. For example, 1023 bytes gives "0" and
                // the row is dropped, while 2048 bytes gives "2" and the row is kept.
                val lengthInSize1: String = (length / 1024).toString()
                if (lengthInSize1.toInt() > 0) {
                    // Only these three extensions are kept. ignoreCase is true, so ".JPG" and
                    // ".PNG" are accepted too.
                    if (path.endsWith(".jpg", true)
                        || path.endsWith(".jpeg", true)
                        || path.endsWith(".png", true)
                    ) {
                        val title = cursor2.getString(cursor2.getColumnIndexOrThrow(projection[1]))
                        val date = cursor2.getString(cursor2.getColumnIndexOrThrow(projection[2]))
                        var bucket = cursor2.getString(cursor2.getColumnIndexOrThrow(projection[3]))
                        // Rows with no timestamp are skipped entirely, because every grouping step
                        // below needs the date.
                        val notEmpty = !TextUtils.isEmpty(date)
                        val calendarFile = Calendar.getInstance()


                        if (notEmpty) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                // MediaStore stores these columns in seconds since the epoch, so
                                // the value is multiplied by 1000 to get the milliseconds Calendar
                                // expects.
                                calendarFile.timeInMillis =
                                    (cursor2.getLong(cursor2.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED))) * 1000L
                            } else {
                                calendarFile.timeInMillis =
                                    (cursor2.getLong(cursor2.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))) * 1000L
                            }
                            Log.d("DataYearPhoto", "-" + calendarFile.get(Calendar.YEAR).toString())

                            // This instance goes into the folder list. Its date text comes from
                            // DateFormat, which uses the device locale, so it can differ from the
                            // Locale.US day key used for dateItems.
                            val image = PhotoMedia(
                                cursor2.getInt(cursor2.getColumnIndex(MediaStore.Images.Media._ID)),
                                1,
                                calendarFile.timeInMillis,
                                DateFormat.format("dd MMM yyyy", calendarFile).toString(),
                                cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
                                cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                                cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.DATA))

                            )

                            // The !! holds only because notEmpty was checked above. A non-numeric
                            // value would throw NumberFormatException and abort the whole load.
                            val time1 = date?.toLong()!!
                            val dateInMillis1 = time1 * 1000
                            if (!DateUtils.isToday(dateInMillis1)
                                && !DateUtils.isToday(dateInMillis1 + DateUtils.DAY_IN_MILLIS)
                            ) {
                                sdf2.format(dateInMillis1)
                            }

                            // This is a separate object with the same timestamp, used for the day
                            // list, so the folder and day lists never share a PhotoMedia instance.
                            val image2 = PhotoMedia(
                                cursor2.getInt(cursor2.getColumnIndex(MediaStore.Images.Media._ID)),
                                1,
                                dateInMillis1,
                                DateFormat.format("dd MMM yyyy", calendarFile).toString(),
                                cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
                                cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                                cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.DATA))


                            )


                            val calendargallery = Calendar.getInstance()
                            calendargallery.timeInMillis = dateInMillis1
                            // This is the dateItems key. It uses the device's default time zone,
                            // so photos near midnight can be grouped under different days on
                            // different devices.
                            val yearnow = yearDateFormat.format(dateInMillis1)
                            // Without a bucket name, fall back to the third segment of the path
                            if (TextUtils.isEmpty(bucket)) {
                                // dropLastWhile removes only trailing empty parts, so the leading
                                // "" from the root slash stays at index 0. For example,
                                // "/storage/emulated/0/a.jpg" splits into ["", "storage",
                                // "emulated", "0", "a.jpg"], and split[2] is "emulated".
                                val split: Array<String> =
                                    path.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                bucket = split[2]
                            }

                            val imagelistBacket: ArrayList<PhotoMedia>
                            val imagelistDate: ArrayList<PhotoMedia>

                            // This is a get-or-create step. Each list is stored only after an
                            // image has been added to it, so no list in bucketItems is ever empty.
                            if (bucketItems.containsKey(bucket)) {
                                imagelistBacket =
                                    bucketItems.getValue(bucket) as ArrayList<PhotoMedia>
                            } else {
                                imagelistBacket = ArrayList()
                            }
                            imagelistBacket.add(image)
                            bucketItems.put(bucket, imagelistBacket)

                            if (dateItems.containsKey(yearnow))
                                imagelistDate = dateItems[yearnow]!!
                            else
                                imagelistDate = ArrayList()

                            imagelistDate.add(image2)
                            dateItems.put(yearnow,imagelistDate)

                        }
                    }
                }
            }
            cursor2.close()
        }

        val sharedPref: SharedPreferences = applicationContext.getSharedPreferences("PrefSortTypeLotus", Context.MODE_PRIVATE)
        val home2check=sharedPref.getString("PrefSortTypeLotus", "Date").toString()


        val sortOrderpref: SharedPreferences = applicationContext.getSharedPreferences("PrefSortOrderLotus", Context.MODE_PRIVATE)
        val ordernewupdate=sortOrderpref.getString("PrefSortOrderLotus", "Descending").toString()

        // Keys are copied in insertion order, so folders are visited starting with the one that
        // holds the newest photo.
        val keysNew: java.util.ArrayList<String> = ArrayList<String>()
        keysNew.addAll(bucketItems.keys)
        println("image counter : --> "+keysNew.size)
        val bucketName=ArrayList<String>()
        val currentBucket=ArrayList<String>()


        for (i in 0..keysNew.size - 1) {
                val imageList = bucketItems[keysNew[i]]!!
                println("image counter : --> "+keysNew[i])
                // Index 0 always exists because of the get-or-create rule above. It is the newest
                // photo in the folder, and its path is passed to MediaItem.
                val image = bucketItems[keysNew[i]]!![0]
                val filePath1 = image.path
                val sl: MediaItem
                // MediaItem always takes five date texts. Folders with fewer than five photos
                // repeat a later entry to fill the slots. For example, a folder of 4 passes
                // [0],[1],[2],[3],[3], and a folder of 2 passes [0],[1],[1],[1],[1].
                if (imageList.size >= 5) {
                    sl =
                        MediaItem(
                            image.bucketId,
                            keysNew[i],
                            imageList[0].dateText,
                            imageList[1].dateText,
                            imageList[2].dateText,
                            imageList[3].dateText,
                            imageList[4].dateText,
                            imageList.size, filePath1, imageList
                        )
                } else if (imageList.size >= 4) {
                    sl =
                        MediaItem(
                            image.bucketId,
                            keysNew[i],
                            imageList[0].dateText,
                            imageList[1].dateText,
                            imageList[2].dateText,
                            imageList[3].dateText,
                            imageList[3].dateText,
                            imageList.size, filePath1, imageList
                        )
                } else if (imageList.size >= 3) {
                    sl =
                        MediaItem(
                            image.bucketId,
                            keysNew[i],
                            imageList[0].dateText,
                            imageList[1].dateText,
                            imageList[2].dateText,
                            imageList[2].dateText,
                            imageList[2].dateText,
                            imageList.size, filePath1, imageList
                        )
                    // Each add to cachedFolders is paired with an add to bucketName. This keeps
                    // the two lists index-aligned, which the de-duplication loop below relies on
                    // when it reads bucketName[i2] next to cachedFolders[i2].
                    ExecutorHolder.cachedFolders.add(sl)
                    bucketName.add(sl.label)
                    Log.d("AddBucket", "-" + sl.label)
                    println("IMAGE COUNT : bucket size -----> " + ExecutorHolder.cachedItems.size)
                } else {
                    if (imageList.size > 0) {
                        sl = MediaItem(
                            image.bucketId,
                            keysNew[i],
                            imageList[0].dateText,
                            imageList[imageList.size - 1].dateText,
                            imageList[imageList.size - 1].dateText,
                            imageList[imageList.size - 1].dateText,
                            imageList[imageList.size - 1].dateText,
                            imageList.size, filePath1, imageList
                        )
                    } else {
                        val nameBucket = image.parent
                        sl = MediaItem(
                            image.bucketId,
                            nameBucket,
                            image.dateText,
                            image.dateText,
                            image.dateText,
                            image.dateText,
                            image.dateText,
                            1, filePath1, imageList
                        )
                    }
                    ExecutorHolder.cachedFolders.add(sl)
                    bucketName.add(sl.label)
                    Log.d("AddBucket", "-" + sl.label)
                    println("IMAGE COUNT : bucket size -----> " + ExecutorHolder.cachedItems.size)
                }
                // This runs for every folder size. In the three-photo and smaller branches it
                // follows the add above, so those labels appear twice in cachedFolders. The pass
                // below keeps only the first occurrence.
                ExecutorHolder.cachedFolders.add(sl)
                bucketName.add(sl.label)
                Log.d("AddBucket", "-" + sl.label)
                println("IMAGE COUNT : bucket size -----> " + ExecutorHolder.cachedItems.size)
        }
        // lists is a reference to the shared cache, not a copy.
        var lists: java.util.ArrayList<MediaItem> = ExecutorHolder.cachedFolders
        Log.d("sdfsdcdsccdsccd","sizeimg-"+lists.size)

        // Keep only the first folder entry for each bucket label
        for (i2 in lists.indices) {
            // This check is a linear search of currentBucket, so the pass takes quadratic time in
            // the number of folders. The first entry for each label wins, and cachedItems keeps
            // the folder order from the loop above.
            if (!currentBucket.contains(bucketName[i2])) {
                currentBucket.add(
                    bucketName[i2]
                )
                ExecutorHolder.cachedItems.add(ExecutorHolder.cachedFolders[i2])
            }
        }
        // From here on, sorting and reversing lists reorders ExecutorHolder.cachedItems in place,
        // so other readers of the cache see the final order.
        lists = ExecutorHolder.cachedItems
        Log.d("sdfsdcdsccdsccd","sizefianlimg-"+lists.size)

        // The preference defaults are "Date" and "Descending". Any stored type other than "Size"
        // or "Name" takes the final branch, which ignores the order preference.
        if (home2check == "Size") {
            Log.d("SortingCheck","in size")
           if(ordernewupdate=="Ascending") {
               Log.d("SortingCheck","Ascending")
               Collections.sort(
                   lists,
                   BucketComparator(11)
               )
           }
            else {
               Log.d("SortingCheck","Not Ascending")
               // The comparator code is chosen by sort type and order. For the descending size
               // order, the list is sorted and then reversed, so the result is the reverse of that
               // comparator's order.
               Collections.sort(
                   lists,
                   BucketComparator(12)
               )
               Collections.reverse(lists)
           }

        }
        else if(home2check == "Name")
        {
            if(ordernewupdate=="Ascending") {
                Log.d("SortingCheck","Ascending")
                Collections.sort(
                    lists,
                    BucketComparator(14)
                )
            }
            else {
                Log.d("SortingCheck","Not Ascending")
                Collections.sort(
                    lists,
                    BucketComparator(15)
                )
            }
        }
        else {
            // The date case is always sorted and then reversed, whatever order is stored.
            Collections.sort(
                lists,
                BucketComparator(13)
            )
            Collections.reverse(lists)
        }
        // This flag is set only when the method runs to the end. An exception earlier in the pass
        // leaves it false.
        loadFinished = true;
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent arrives when the system restarts a sticky service with no pending start
        // request. Nothing is loaded in that case, and START_NOT_STICKY tells the system not to
        // restart the service again.
        if (intent == null) {
            Log.e("GetAlbumBucketService", "Received null intent")
            return START_NOT_STICKY
        }

        // The maps and the flag are reset before the task is queued, so readers see empty data and
        // loadFinished false until a new pass completes.
        dateItems = LinkedHashMap()
        bucketItems = LinkedHashMap()
        loadFinished = false
        val albumLoadTask = AlbumLoadTask(this, 0)
        albumLoadTask.executeOnExecutor(ExecutorHolder.executor, arrayOf<String>().toString())
        println("IMAGE COUNT : service started")

        // The base Service implementation decides whether the system restarts the service after it
        // is killed.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
    }
}
