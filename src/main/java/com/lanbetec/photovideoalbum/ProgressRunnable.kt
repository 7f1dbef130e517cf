package com.lanbetec.photovideoalbum

/**
 * Posted to the UI thread once per chunk written by the copy loops; every kind leaves the screen
 * as it is.
 */
class ProgressRunnable(val kind: Int) : Runnable {
    override fun run() {
    }
}
