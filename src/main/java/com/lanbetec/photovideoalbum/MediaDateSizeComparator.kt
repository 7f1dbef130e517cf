/*
 * Orders PhotoMedia items newest first. On API 30 (Build.VERSION_CODES.R) and later, it compares
 * each file's last-modified time after a round trip through a formatted date string. On older
 * versions it compares the dateAdded values instead. Both values of metadataExtras lead to the
 * same steps.
 */
package com.lanbetec.photovideoalbum

import android.os.Build
import android.util.Log

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Any argument that is not a PhotoMedia fails the cast with ClassCastException.
 */
class MediaDateSizeComparator(private val metadataExtras: Int) : Comparator<Any?> {
    override fun compare(obj: Any?, obj2: Any?): Int {
        val dateFormat: Date
        val dateFormat2: Date

        when (metadataExtras) {
            0 -> {
                var dateFormats : String? =null
                // The API level is checked on every comparison, choosing between file times and
                // stored dateAdded values.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val simpleDateFormats =
                        SimpleDateFormat("yyyy-MM-dd hh:mm:ss a")
                    // obj2 is read first and becomes the left side of the comparison, so the order
                    // is reversed. If obj changed at 10:00 and obj2 at 11:00, the result is
                    // positive and obj sorts after obj2. A missing file reports 0 and so sorts as
                    // the oldest.
                    val dates = Date(File(((obj2 as PhotoMedia).path)).lastModified())

                    dateFormats = simpleDateFormats.format(dates)


                    val simpleDateFormatss =
                        SimpleDateFormat("yyyy-MM-dd hh:mm:ss a")
                    val dates1 = Date(File(((obj as PhotoMedia).path)).lastModified())

                    val dateFormats1 = simpleDateFormatss.format(dates1)


                    var result = 0

                    val simpleDateFormat =
                        SimpleDateFormat("yyyy-MM-dd hh:mm:ss a")
                    try {
                        // Formatting then parsing keeps whole seconds only, so files modified 400
                        // ms apart within one second compare as equal.
                        result = simpleDateFormat.parse(dateFormats).compareTo(simpleDateFormat.parse(dateFormats1))

                    } catch (e: ParseException) {
                        // On a parse failure result stays 0 and the pair counts as equal.
                        e.printStackTrace()
                        Log.d("PrivateListAct", "11 video error--${e.message}")
                    }

                    return result
                } else {
                    val simpleDateFormat =
                        SimpleDateFormat("dd MMM yyyy")
                    // dateAdded goes to Date unchanged, and again obj2 is compared against obj for
                    // newest first.
                    dateFormat2 = Date(((obj as PhotoMedia).dateAdded))
                    dateFormat = Date((obj2 as PhotoMedia).dateAdded)
                    Log.d("PrivateListAct", "video size---${dateFormat2}")
                    Log.d("PrivateListAct", "video size---${obj.dateAdded}")
                    return dateFormat.compareTo(dateFormat2)
                }

            }
            else ->{
                // Same steps as the 0 branch.
                var dateFormats : String? =null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val simpleDateFormats =
                        SimpleDateFormat("yyyy-MM-dd hh:mm:ss a")
                    val dates = Date(File(((obj2 as PhotoMedia).path)).lastModified())

                    dateFormats = simpleDateFormats.format(dates)


                    val simpleDateFormatss =
                        SimpleDateFormat("yyyy-MM-dd hh:mm:ss a")
                    val dates1 = Date(File(((obj as PhotoMedia).path)).lastModified())

                    val dateFormats1 = simpleDateFormatss.format(dates1)


                    var result = 0

                    val simpleDateFormat =
                        SimpleDateFormat("yyyy-MM-dd hh:mm:ss a")
                    try {
                        result = simpleDateFormat.parse(dateFormats).compareTo(simpleDateFormat.parse(dateFormats1))

                    } catch (e: ParseException) {
                        e.printStackTrace()
                        Log.d("PrivateListAct", "11 video error--${e.message}")
                    }

                    return result
                } else {
                    val simpleDateFormat =
                        SimpleDateFormat("dd MMM yyyy")
                    dateFormat2 = Date(((obj as PhotoMedia).dateAdded))
                    dateFormat = Date((obj2 as PhotoMedia).dateAdded)
                    Log.d("PrivateListAct", "video size---${dateFormat2}")
                    Log.d("PrivateListAct", "video size---${obj.dateAdded}")
                    return dateFormat.compareTo(dateFormat2)
                }

            }
        }
    }
}
