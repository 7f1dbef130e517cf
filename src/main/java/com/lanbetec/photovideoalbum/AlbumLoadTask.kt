/*
 * AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a worker,
 * so the isRunning flags change only on the main thread. Any kind other than 0 takes the video
 * path.
 */
package com.lanbetec.photovideoalbum

import android.app.Service
import android.os.AsyncTask
import com.lanbetec.photovideoalbum.Service.GetAlbumBucketService
import com.lanbetec.photovideoalbum.Service.GetVideoBucketService

/**
 * Runs an album service's bucket scan off the main thread: kind 0 the image buckets of
 * GetAlbumBucketService, kind 3 the video buckets of GetVideoBucketService. The service counts as
 * running while the scan runs and stops itself when it is done.
 */
@Suppress("DEPRECATION")
class AlbumLoadTask(val service: Service, val kind: Int) : AsyncTask<String, Void, Void>() {

    override fun onPreExecute() {
        if (kind == 0) GetAlbumBucketService.isRunning = true else GetVideoBucketService.isRunning = true
    }

    override fun doInBackground(vararg params: String?): Void? {
        if (kind == 0) (service as GetAlbumBucketService).loadAlbums() else (service as GetVideoBucketService).loadVideos()
        return null
    }

    override fun onPostExecute(result: Void?) {
        if (kind == 0) GetAlbumBucketService.isRunning = false else GetVideoBucketService.isRunning = false
        // stopSelf comes after the flag reset, so the service stops only once the scan has
        // finished and isRunning is false.
        service.stopSelf()
    }
}
