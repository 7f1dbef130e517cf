/*
 * A mutable pair of a heading and its checkable rows; both start null.
 */
package com.lanbetec.photovideoalbum

/**
 * One section of the duplicate list: a title such as "Group: 3" and the identical files under it.
 */
class FileGroup {
    var title: String? = null
    var items: ArrayList<CheckableItem>? = null
}
