/*
 * Timer runs its tasks on a background thread, so each tick is posted to the main looper before it
 * touches views; owner and index are not read here.
 */
package com.lanbetec.photovideoalbum

import android.os.Handler
import android.os.Looper
import java.util.TimerTask

/**
 * A slideshow timer: every period the tick runs on the main thread. index is the chosen speed
 * (0 to 4 for 1 to 5 s, 5 for the stored duration).
 */
class SlideshowTimerTask(val owner: Any, val tick: Runnable, val index: Int) : TimerTask() {
    override fun run() {
        Handler(Looper.getMainLooper()).post(tick)
    }
}
