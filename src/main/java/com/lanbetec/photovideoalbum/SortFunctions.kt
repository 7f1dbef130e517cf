/*
 * Every lambda casts both of its arguments, so sorting a list of the wrong type throws
 * ClassCastException. Numbers are compared with the library compare methods rather than
 * subtraction, which cannot overflow.
 */
package com.lanbetec.photovideoalbum

/**
 * The sort lambdas BucketComparator delegates to; each returns the order of two elements.
 * Mode 5 orders an album's files (MediaItem2) by date. Modes 11 to 15 order the albums
 * (MediaItem) of the album scan, ascending: 11 and 12 by count (Size), 13 by newest date (Date),
 * 14 by label (Name); 15 by label descending.
 */
object SortFunctions {
    val orderForModeFive: (Any?, Any?) -> Int = { a, b -> java.lang.Long.compare((a as MediaItem2).sortKey, (b as MediaItem2).sortKey) }
    val orderForModeEleven: (Any?, Any?) -> Int = { a, b -> java.lang.Integer.compare((a as MediaItem).count, (b as MediaItem).count) }
    /**
     * Mode 12 is the same ordering as mode 11.
     */
    val orderForModeTwelve: (Any?, Any?) -> Int = orderForModeEleven
    val orderForModeThirteen: (Any?, Any?) -> Int = { a, b -> java.lang.Long.compare((a as MediaItem).date, (b as MediaItem).date) }
    val orderForModeFourteen: (Any?, Any?) -> Int = { a, b -> (a as MediaItem).label.compareTo((b as MediaItem).label) }
    /**
     * Swapping the operands reverses mode 14's order.
     */
    val orderForModeFifteen: (Any?, Any?) -> Int = { a, b -> (b as MediaItem).label.compareTo((a as MediaItem).label) }
}
