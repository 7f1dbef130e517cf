/*
 * Runs ServiceLocator.loadAllMediaData with the fragment's activity. requireActivity throws if the
 * fragment is detached by the time this runs.
 */
package com.lanbetec.photovideoalbum

/**
 * Loads every photo and video of the device for the photos tab off the UI thread. The loader posts
 * MediaUiTask back to the UI thread when the lists are built.
 */
class MediaLoadRunnable(val fragment: AllFilesFragment, val kind: Int) : Runnable {
    override fun run() {
        ServiceLocator.loadAllMediaData(fragment.requireActivity())
    }
}
