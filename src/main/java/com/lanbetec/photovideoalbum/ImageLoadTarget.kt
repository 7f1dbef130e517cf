/*
 * Glide target that swaps a placeholder for the loaded bitmap on a preview page.
 */
package com.lanbetec.photovideoalbum

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.alexvasilkov.gestures.views.GestureImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target of a preview page: the loaded bitmap goes into the zoomable view and the
 * placeholder image is hidden.
 */
class ImageLoadTarget(private val imageView: GestureImageView, private val placeholder: ImageView) :
    CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        imageView.setImageBitmap(resource)
        imageView.visibility = View.VISIBLE
        // The zoom view appears and the placeholder goes only once a bitmap arrives, so a failed
        // load leaves the placeholder showing.
        placeholder.visibility = View.GONE
    }

    override fun onLoadCleared(placeholderDrawable: Drawable?) {
        // Glide may reuse the bitmap once the load is cleared, so the view drops it for the given
        // drawable.
        imageView.setImageDrawable(placeholderDrawable)
    }
}
