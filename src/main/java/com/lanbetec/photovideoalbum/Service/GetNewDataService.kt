/*
 * Everything happens inside onStartCommand on the main thread. isRunning is therefore true only
 * while scanMedia is being called, and the service stops as soon as that call returns.
 */
package com.lanbetec.photovideoalbum.Service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.lanbetec.photovideoalbum.MediaScanHelper

/**
 * Asks the media provider to rescan shared storage, so files added since the last scan (camera
 * shots, copies) get MediaStore rows that the other services then load.
 */
class GetNewDataService : Service() {

    companion object {
        @JvmField var isRunning = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        isRunning = true
        MediaScanHelper.scanMedia(this)
        isRunning = false
        stopSelf()
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * This service is start-only and does not support binding.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
