/*
 * Handles a tap on an album row by opening the pager view's folder dialog. The tapped entry is
 * cast to AlbumInfo, and its folder path (as a File), its bucket id and name, and isVideo go to
 * PagerAnimationView.showFolderImageDialog. Variant 0 also sets AllFilesFragment.refreshPending
 * first; any other variant takes the same path without that flag.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.AdapterView

import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView

import java.io.File
import java.util.ArrayList

class AlbumItemClickListener3(val albums: ArrayList<*>, val pagerView: PagerAnimationView, val isVideo: Boolean, val variant: Int) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        when (this.variant) {
            0 -> {
                // The flag is raised before the empty check, so it is set even when the tap opens
                // nothing.
                AllFilesFragment.refreshPending = true
                if (!this.albums.isEmpty()) {
                    // The position indexes the list directly, so an element that is not an
                    // AlbumInfo throws a ClassCastException here.
                    val file: File = File((this.albums.get(position) as AlbumInfo).folderPath)
                    // bucketId and bucketName must be non-null, or !! throws.
                    val name: String = (this.albums.get(position) as AlbumInfo).bucketId!!
                    val strE: String = (this.albums.get(position) as AlbumInfo).bucketName!!
                    PagerAnimationView.showFolderImageDialog(this.pagerView, file, this.isVideo, name, strE)
                }
            }
            else -> {
                if (!this.albums.isEmpty()) {
                    val file3: File = File((this.albums.get(position) as AlbumInfo).folderPath)
                    val name2: String = (this.albums.get(position) as AlbumInfo).bucketId!!
                    val strE2: String = (this.albums.get(position) as AlbumInfo).bucketName!!
                    PagerAnimationView.showFolderImageDialog(this.pagerView, file3, this.isVideo, name2, strE2)
                }
            }
        }
    }
}
