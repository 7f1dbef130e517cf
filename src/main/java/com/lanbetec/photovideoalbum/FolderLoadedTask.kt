/*
 * A Runnable whose only step is the folder screen's onMediaLoaded call, on whichever thread runs
 * it.
 */
package com.lanbetec.photovideoalbum

import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity

/**
 * Posted by MediaLoaderTask once the photos (mode 0) or videos (mode 1) are grouped into folders.
 */
class FolderLoadedTask(val activity: FolderAllImageActivity, val mode: Int) : Runnable {
    override fun run() {
        activity.onMediaLoaded()
    }
}
