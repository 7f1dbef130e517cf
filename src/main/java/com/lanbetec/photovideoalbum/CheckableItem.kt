/*
 * A mutable record that the duplicate screens fill and toggle; file starts null and isChecked
 * false until set.
 */
package com.lanbetec.photovideoalbum

import java.io.File

/**
 * One file of a duplicate group. fileType is 0 image, 1 audio, 2 video, 3 document, 4 apk, 5 vcf,
 * 6 zip, 7 pdf, 8 anything else; a checked file is deleted by the group screen's delete button.
 */
class CheckableItem {
    var file: File? = null
    var fileType: Int = 0
    var isChecked: Boolean = false
}
