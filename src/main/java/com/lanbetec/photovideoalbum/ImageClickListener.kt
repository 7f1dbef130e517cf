/*
 * Share handler that reads the item's path and video flag from the viewer named by kind, wraps the
 * file in a FileProvider URI and opens the system chooser with an ACTION_SEND intent. Each lookup
 * uses !!, so a position with no item throws.
 */
package com.lanbetec.photovideoalbum

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo
import java.io.File

/**
 * The share button of a viewer: sends the item at position. kind names the viewer: 0 folder
 * screen, 1 photos tab, 2 favourites screen, 3 favourites tab, 4 private images, 5 private videos.
 */
class ImageClickListener(val pagerView: Any, val position: Int, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = view.context
        val (path, isVideo) = when (kind) {
            // Kinds 1, 4 and 5 have no video flag, so a path that fails the viewer's image test is
            // shared as video.
            1 -> PagerAnimationViewAllfile.getMediaItem(position)!!.path.let { it to !PagerAnimationViewAllfile.isImageFile(it) }
            2 -> (pagerView as PagerAnimationViewFavorite).getPagerItemAt(position)!!.let { it.path to it.isVideo }
            3 -> (pagerView as PagerAnimationViewFavorite_main).getPagerItem(position)!!.let { it.path to it.isVideo }
            4 -> PagerAnimationViewPrivateImage.getItemAt(position)!!.path.let { it to !PagerAnimationViewPrivateImage.isImagePath(it) }
            5 -> PagerAnimationViewPrivateVideo.getItemAt(position)!!.path.let { it to !PagerAnimationViewPrivateVideo.isImageFile(it) }
            else -> PagerAnimationView.getPagerItem(position)!!.let { it.path to it.isVideo }
        }
        // The authority must match the provider declared as packageName plus ".provider"; a path
        // outside its configured roots throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", File(path))
        val intent = Intent(Intent.ACTION_SEND).setType(if (isVideo) "video/*" else "image/*")
            .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A null title leaves the chooser its default heading.
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
