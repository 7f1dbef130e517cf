/*
 * Compares two untyped values by mode: each branch casts both arguments to the type its mode
 * expects and returns a negative, zero or positive Int. Arguments of any other type make that
 * branch fail with a ClassCastException at its cast.
 */
package com.lanbetec.photovideoalbum

// Left out of BucketComparator.kt: the library comparators (mode 10 byte arrays, mode 24 Compose layout nodes), which no app code constructs; the real libraries serve them.
            10 -> {
                val x = a as ByteArray
                val y = b as ByteArray
                // Length decides first: any shorter array sorts before a longer one, whatever its
                // contents.
                if (x.size != y.size) {
                    // Example: sizes 3 and 5 give -2, so the 3-byte array sorts first.
                    return x.size - y.size
                }
                for (i in x.indices) {
                    // Bytes compare as signed values, so 0x80 (-128) sorts before 0x01. The
                    // difference stays within -255..255 and cannot overflow.
                    if (x[i] != y[i]) return x[i] - y[i]
                }
                // Reached only when the lengths match and every byte is equal.
                return 0
            }
            24 -> {
                val first = a as androidx.compose.ui.node.a
                val second = b as androidx.compose.ui.node.a
                // Ties on A fall back to n(), so elements with equal A still get a defined order.
                val firstValue = first.y.o.A
                val secondValue = second.y.o.A
                // The values are primitive Floats, so == treats -0.0 and 0.0 as equal and sends
                // them to the n() tie-break.
                return if (firstValue == secondValue) {
                    first.n().compareTo(second.n())
                } else {
                    // Float.compare orders NaN above every other value.
                    java.lang.Float.compare(firstValue, secondValue)
                }
            }
// Also left out: modes 0, 1, 4, 9 and 25, which no app code constructs; their element types (BucketEntry, FileNameConfig, AlbumEntry, the mode-0/9 sort lambdas) are nowhere in the app (mode 4 orders event files by name prefix, as Crashlytics' report store does).
            0 -> {
                // Modes 0, 5, 9 and 11 to 15 delegate to SortFunctions. The returned value must be
                // a Number, and its Int value is the result.
                val result = SortFunctions.orderForModeZero.invoke(a, b)
                // A result that is not a Number, including null, fails at this cast.
                return (result as Number).toInt()
            }
            1 -> {
                // Ascending by order, and equal order values compare as 0.
                return (a as BucketEntry).order.compareTo((b as BucketEntry).order)
            }
            4 -> {
                // Only the first prefixLength characters of the file names are compared
                val name = (a as File).name
                val length = FileNameConfig.prefixLength
                // Both names must be at least prefixLength characters long, or substring throws.
                // With a length of 3, "IMG_001" and "IMG_900" compare equal.
                return name.substring(0, length).compareTo((b as File).name.substring(0, length))
            }
            9 -> {
                // The lambda's result must be a Number, as in mode 0.
                val result = SortFunctions.orderForModeNine.invoke(a, b)
                return (result as Number).toInt()
            }
            25 -> {
                // Orders by the modification time of the folder containing each entry's file
                val album = a as AlbumEntry?
                val album2 = b as AlbumEntry?
                val lastModified = File(File(album!!.media.filePath).parent).lastModified()
                // Both entries must be non-null, because the !! operators throw otherwise. Each
                // file path must also have a parent directory.
                val lastModified2 = File(File(album2!!.media.filePath).parent!!).lastModified()
                // The order is ascending, so entries in older folders come first. Entries that
                // share a folder compare equal.
                return java.lang.Long.compare(lastModified, lastModified2)
            }
