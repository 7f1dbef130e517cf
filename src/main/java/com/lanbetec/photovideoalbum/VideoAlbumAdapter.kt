/*
 * Shows video thumbnails in a grid: each cell loads the item's PhotoMedia path through Glide,
 * center-cropped into a square of itemSize pixels. getItem returns the position, not the element.
 */
package com.lanbetec.photovideoalbum

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.util.ArrayList

class VideoAlbumAdapter(private val context: Context, private val videoAlbumArray: ArrayList<*>) : BaseAdapter() {
    /**
     * Side length in pixels for every thumbnail; the caller must set it, since at 0 the images
     * have no size.
     */
    var itemSize = 0

    init {
        Log.d("videoDialogitem", "con adapter ...size----" + videoAlbumArray.size)
    }

    override fun getCount(): Int {
        Log.d("videoDialogitem", "count adapter ...size----" + videoAlbumArray.size)
        return videoAlbumArray.size
    }

    override fun getItem(i: Int): Any {
        return i
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * Inflates a new cell on every call instead of reusing the view passed in.
     */
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        val from = LayoutInflater.from(context)
        val inflate = from.inflate(R.layout.galleryfolder_video_item, viewGroup, false)

        val image_view_image_select = inflate.findViewById<View>(R.id.image_view_image_select) as ImageView

        val requestOpt = RequestOptions()

        requestOpt.centerCrop()


        // Every element must be a PhotoMedia, or this cast throws.
        Glide.with(context).load(( videoAlbumArray[i] as PhotoMedia).path).apply(requestOpt).into(image_view_image_select)


        image_view_image_select.layoutParams.width = itemSize
        image_view_image_select.layoutParams.height = itemSize
        return inflate

    }
}
