/*
 * run acts only for kind 2, and every other kind, 3 included, returns without doing anything.
 */
package com.lanbetec.photovideoalbum

import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity

/**
 * UI-thread steps of the folder screen, chosen by kind: 2 shows the rows DispatchRunnable case 16
 * collected, 3 is the per-chunk progress tick of a file copy (nothing to update).
 */
class UiRunnable(val target: Any?, val kind: Int) : Runnable {
    /**
     * For kinds that need no screen, such as 3.
     */
    constructor(kind: Int) : this(null, kind)

    override fun run() {
        if (kind == 2) {
            val activity = target as FolderAllImageActivity
            // The folder's rows become the one folder that onMediaLoaded sorts, wraps and shows.
            val rows = activity.itemList!!
            // The cover is the first row, or null for an empty folder, and the activity's rows are
            // cleared after they are added to folder.items.
            val folder = AlbumItem(activity.toolbarTitle, if (rows.isEmpty()) null else rows[0])
            folder.items.addAll(rows)
            rows.clear()
            activity.folderList!!.add(folder)
            activity.onMediaLoaded()
        }
    }
}
