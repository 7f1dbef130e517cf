/*
 * Opens a folder dialog for a tapped album row. It reads the AlbumInfo at the clicked position and
 * passes its folder path, its bucketId and then its bucketName, together with recoverFlag, to
 * ImagePreviewrecoverActivity.showImageFolderDialog. editMode 0 first sets
 * AllFilesFragment.refreshPending; every other mode runs the same lookup without setting that
 * flag.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.AdapterView
import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity
import java.io.File

class AlbumItemClickListener6(
    val items: ArrayList<*>,
    val activity: ImagePreviewrecoverActivity,
    val recoverFlag: Boolean,
    val editMode: Int
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View, i: Int, j: Long) {
        when (editMode) {
            0 -> {
                // This flag is set even when the list is empty, because it comes before the guard
                // below.
                AllFilesFragment.refreshPending = true
                if (!items.isEmpty()) {
                    var info: AlbumInfo = items.get(i) as AlbumInfo
                    var file = File(info.folderPath)
                    // Each !! throws a NullPointerException if the album has no bucketId or no
                    // bucketName, so no dialog is shown.
                    var albumName: String = info.bucketId!!
                    var albumKey: String = info.bucketName!!
                    ImagePreviewrecoverActivity.showImageFolderDialog(this.activity, file, this.recoverFlag, albumName, albumKey)
                }
            }

            else -> {
                if (!this.items.isEmpty()) {
                    var info: AlbumInfo = this.items.get(i) as AlbumInfo
                    var file = File(info.folderPath)
                    var albumName: String = info.bucketId!!
                    var albumKey: String = info.bucketName!!
                    ImagePreviewrecoverActivity.showImageFolderDialog(this.activity, file, this.recoverFlag, albumName, albumKey)
                }
            }
        }
    }
}
