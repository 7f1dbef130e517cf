/*
 * A single process-wide flag that every screen reading or resetting it shares.
 */
package com.lanbetec.photovideoalbum

/**
 * State of the preview's copy/move flow: albumPicked is set once an album was chosen in the
 * album dialog.
 */
object PreviewState {
    @JvmField
    var albumPicked = false
}
