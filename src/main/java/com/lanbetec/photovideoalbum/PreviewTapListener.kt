/*
 * Both arguments are nullable, so implementers must handle missing values.
 */
package com.lanbetec.photovideoalbum

/**
 * A tap on a full-screen preview page. The preview screens answer it by showing or hiding their
 * bars.
 */
interface PreviewTapListener {
    fun onItemTap(range: Int?, item: Int?)
}
