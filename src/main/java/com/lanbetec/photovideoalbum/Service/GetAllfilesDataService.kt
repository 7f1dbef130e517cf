/*
 * The load runs on a plain new thread, off the main thread that onStartCommand runs on. The flag
 * is raised before that thread starts and lowered only after the loader returns.
 */
package com.lanbetec.photovideoalbum.Service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.lanbetec.photovideoalbum.BaseActivity
import com.lanbetec.photovideoalbum.ServiceLocator

/**
 * Rebuilds the photos tab's lists (ExecutorHolder.mediaList, allMedia, pagerItems) from MediaStore
 * off the main thread; the loader posts the grid update through the last shown activity. The
 * service counts as running while the load runs and stops itself when it is done.
 */
class GetAllfilesDataService : Service() {

    companion object {
        @JvmField var isRunning = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        isRunning = true
        Thread {
            // BaseActivity.activity is read once, when the thread starts, not when the load
            // finishes.
            ServiceLocator.loadAllMediaData(BaseActivity.activity)
            isRunning = false
            // The flag is cleared before stopSelf, so it already reads false when the service is
            // asked to stop.
            stopSelf()
        }.start()
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * This service is start-only and does not support binding.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
