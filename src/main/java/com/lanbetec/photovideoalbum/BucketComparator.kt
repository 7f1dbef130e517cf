/*
 * Sorts list elements using one comparison, picked by the integer mode given at construction. Each
 * mode casts both arguments to one element type (File, MediaItem, MediaItem2, PhotoMedia or
 * KeyValue), so the list must hold only that type or the cast throws ClassCastException. Modes 5
 * and 11 to 15 pass the pair to SortFunctions. Any mode without its own branch, such as 28, falls
 * through to the PhotoMedia date ordering at the end. Below API level 30 the PhotoMedia date modes
 * read the stored dateAdded; from 30 up they read the file's modification time on disk.
 */
package com.lanbetec.photovideoalbum

import android.os.Build
import android.util.Log
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date

/**
 * Comparator whose ordering is chosen by [mode]; each mode handles one kind of list element.
 */
class BucketComparator(val mode: Int) : Comparator<Any?> {

    /**
     * The mode is read on every call, so one instance keeps a single ordering for its lifetime. As
     * Comparator requires, a negative result places a first.
     */
    override fun compare(a: Any?, b: Any?): Int {
        when (mode) {
            2 -> {
                // The arguments are swapped so newer files come first: a modified at 1000 and b at
                // 2000 give Long.compare(2000, 1000) = 1, placing a after b.
                return java.lang.Long.compare((b as File).lastModified(), (a as File).lastModified())
            }
            3 -> {
                // Swapping the arguments gives reverse name order, so "b.mp4" sorts before
                // "a.mp4". String.compareTo compares UTF-16 code units, so letter case affects the
                // result.
                return (b as File).name.compareTo((a as File).name)
            }
            5 -> {
                // Modes 5 and 11 to 15 delegate to SortFunctions. The returned value must be a
                // Number, and its Int value is the result.
                val result = SortFunctions.orderForModeFive.invoke(a, b)
                return (result as Number).toInt()
            }
            // Modes 6, 7, 8 and 26 all sort MediaItem2 by sortKey, smallest first. Here the !!
            // throws NullPointerException if either element is null.
            6 -> {
                val mediaItem = a as MediaItem2?
                val mediaItem2 = b as MediaItem2?
                return if (mediaItem!!.sortKey < mediaItem2!!.sortKey) -1 else if (mediaItem.sortKey > mediaItem2.sortKey) 1 else 0
            }
            7 -> {
                val mediaItem = a as MediaItem2?
                val mediaItem2 = b as MediaItem2?
                return if (mediaItem!!.sortKey < mediaItem2!!.sortKey) -1 else if (mediaItem.sortKey > mediaItem2.sortKey) 1 else 0
            }
            8 -> {
                val mediaItem = a as MediaItem2?
                val mediaItem2 = b as MediaItem2?
                return java.lang.Long.compare(mediaItem!!.sortKey, mediaItem2!!.sortKey)
            }
            11 -> {
                val result = SortFunctions.orderForModeEleven.invoke(a, b)
                return (result as Number).toInt()
            }
            12 -> {
                val result = SortFunctions.orderForModeTwelve.invoke(a, b)
                return (result as Number).toInt()
            }
            13 -> {
                val result = SortFunctions.orderForModeThirteen.invoke(a, b)
                return (result as Number).toInt()
            }
            14 -> {
                val result = SortFunctions.orderForModeFourteen.invoke(a, b)
                return (result as Number).toInt()
            }
            15 -> {
                val result = SortFunctions.orderForModeFifteen.invoke(a, b)
                return (result as Number).toInt()
            }
            // Both modes sort MediaItem by count, smallest first.
            16, 17 -> {
                // Integer.compare cannot overflow, even for counts at opposite extremes.
                return java.lang.Integer.compare((a as MediaItem).count, (b as MediaItem).count)
            }
            // Oldest date first, the reverse of the File ordering in mode 2.
            18 -> {
                return java.lang.Long.compare((a as MediaItem).date, (b as MediaItem).date)
            }
            19 -> {
                return (a as MediaItem).label.compareTo((b as MediaItem).label)
            }
            // The same label comparison as mode 19 with the arguments swapped, so Z sorts before
            // A.
            20 -> {
                return (b as MediaItem).label.compareTo((a as MediaItem).label)
            }
            // Modes 21, 22 and 23 and the final branch share one ordering: b's date is compared to
            // a's, so the newest PhotoMedia comes first.
            21 -> {
                var date: Date
                var date2: Date
                // Below API level 30 dateAdded is wrapped in a Date directly. From 30 up the time
                // is read from the file at path, and File.lastModified returns 0 for a missing
                // file, so such items sort as oldest.
                if (Build.VERSION.SDK_INT < 30) {
                    val dateFormat = SimpleDateFormat("dd MMM yyyy")
                    date = Date((b as PhotoMedia).dateAdded)
                    date2 = Date((a as PhotoMedia).dateAdded)
                } else {
                    val lastModified = File((b as PhotoMedia).path).lastModified()
                    // Formatting drops milliseconds, so after the parse below the comparison is
                    // only accurate to the second. Files modified at 10:00:00.200 and 10:00:00.900
                    // compare equal and keep their relative order, since Collections.sort is
                    // stable.
                    val format = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(Date(lastModified))
                    val lastModified2 = File((a as PhotoMedia).path).lastModified()
                    val format2 = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(Date(lastModified2))
                    val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a")
                    try {
                        date = sdf.parse(format)
                        date2 = sdf.parse(format2)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        Log.d("TrashListAct", "11 error--" + e.message)
                        // A parse failure makes the pair compare equal rather than stopping the
                        // sort.
                        return 0
                    }
                }
                // Date.compareTo returns -1, 0 or 1 by millisecond value.
                return date!!.compareTo(date2)
            }
            22 -> {
                var date: Date
                var date2: Date
                if (Build.VERSION.SDK_INT < 30) {
                    val dateFormat = SimpleDateFormat("dd MMM yyyy")
                    date = Date((b as PhotoMedia).dateAdded)
                    date2 = Date((a as PhotoMedia).dateAdded)
                    Log.d("PrivateListAct", "video size---$date2")
                    Log.d("PrivateListAct", "video size---${a.dateAdded}")
                } else {
                    // Unlike mode 21, path is asserted non-null with !!, so a PhotoMedia without a
                    // path throws NullPointerException here.
                    val lastModified = File((b as PhotoMedia).path!!).lastModified()
                    val format = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(Date(lastModified))
                    val lastModified2 = File((a as PhotoMedia).path!!).lastModified()
                    val format2 = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(Date(lastModified2))
                    val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a")
                    try {
                        date = sdf.parse(format)
                        date2 = sdf.parse(format2)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        Log.d("PrivateListAct", "11 video error--" + e.message)
                        return 0
                    }
                }
                return date!!.compareTo(date2)
            }
            23 -> {
                var date: Date
                var date2: Date
                if (Build.VERSION.SDK_INT < 30) {
                    val dateFormat = SimpleDateFormat("dd MMM yyyy")
                    date = Date((b as PhotoMedia).dateAdded)
                    date2 = Date((a as PhotoMedia).dateAdded)
                    Log.d("PrivateListAct", "video size---$date2")
                    Log.d("PrivateListAct", "video size---${a.dateAdded}")
                } else {
                    val lastModified = File((b as PhotoMedia).path!!).lastModified()
                    val format = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(Date(lastModified))
                    val lastModified2 = File((a as PhotoMedia).path!!).lastModified()
                    val format2 = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(Date(lastModified2))
                    val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a")
                    try {
                        date = sdf.parse(format)
                        date2 = sdf.parse(format2)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        Log.d("PrivateListAct", "11 video error--" + e.message)
                        return 0
                    }
                }
                return date!!.compareTo(date2)
            }
            26 -> {
                return java.lang.Long.compare((a as MediaItem2).sortKey, (b as MediaItem2).sortKey)
            }
            27 -> {
                // KeyValue entries sort by key in ascending String.compareTo order.
                return (a as KeyValue).key.compareTo((b as KeyValue).key)
            }
            else -> {
                // Reached by every mode not listed above, including the 28 passed by
                // VideoDeleteHolder. It uses the same newest-first PhotoMedia ordering and log tag
                // as mode 21.
                var date: Date
                var date2: Date
                if (Build.VERSION.SDK_INT < 30) {
                    val dateFormat = SimpleDateFormat("dd MMM yyyy")
                    date = Date((b as PhotoMedia).dateAdded)
                    date2 = Date((a as PhotoMedia).dateAdded)
                    Log.d("TrashListAct", "video size---$date2")
                    Log.d("TrashListAct", "video size---${a.dateAdded}")
                } else {
                    val lastModified = File((b as PhotoMedia).path!!).lastModified()
                    val format = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(Date(lastModified))
                    val lastModified2 = File((a as PhotoMedia).path!!).lastModified()
                    val format2 = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(Date(lastModified2))
                    val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a")
                    try {
                        date = sdf.parse(format)
                        date2 = sdf.parse(format2)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        Log.d("TrashListAct", "video 11 error--" + e.message)
                        return 0
                    }
                }
                return date!!.compareTo(date2)
            }
        }
    }
}
