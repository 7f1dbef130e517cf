/*
 * Supplies album rows to a list or grid view, each showing an album's bucket name, its path count
 * in parentheses and its cover image loaded through Glide with centre crop. getView inflates a row
 * only when no recycled view is passed in, caches the row's child views in an AlbumViewHolder
 * stored as the view's tag, and then refills that holder for the given position.
 */
package com.lanbetec.photovideoalbum

import com.bumptech.glide.request.RequestOptions
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.bumptech.glide.Glide
import com.lanbetec.photovideoalbum.folder.SquareLayout

/**
 * The albums list is only read by position here, so after the caller changes it the views stay
 * stale until notifyDataSetChanged is called.
 */
class AlbumAdapter(@JvmField val activity: Activity, @JvmField val albums: ArrayList<AlbumInfo>) : BaseAdapter() {

    override fun getCount(): Int {
        return albums.size
    }

    override fun getItem(position: Int): Any {
        return albums.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView: View? = convertView
        val holder: AlbumViewHolder
        if (convertView == null) {
            convertView =
                LayoutInflater.from(activity).inflate(R.layout.galelryfolder_item, parent, false)
            holder = AlbumViewHolder()
            holder.nameView = convertView.findViewById(R.id.text_view_album_name)
            val layout =
                convertView.findViewById<SquareLayout>(R.id.squareLayout)
            holder.imageView =
                convertView.findViewById(R.id.image_view_album_image)
            holder.sizeView = convertView.findViewById(R.id.text_view_album_size)
            convertView.tag = holder
        } else {
            // A recycled view carries the holder set when it was first inflated, so this cast
            // holds as long as the views come from this adapter.
            holder = convertView.tag as AlbumViewHolder
        }
        val album = albums[position]
        if (holder.nameView != null) holder.nameView!!.setText(album.bucketName)
        // Kotlin string concatenation shows the count of paths, so three paths give "(3)" and a
        // null paths list gives "(null)".
        if (holder.sizeView != null) holder.sizeView!!.setText("(" + album.paths?.size + ')')
        val options = RequestOptions()
        options.centerCrop()
        // The cover is requested on every bind, so a recycled row's image view gets a new Glide
        // request for the current album in place of the previous one.
        Glide.with(activity)
            .load(album.coverPath)
            .apply(options)
            .into(holder.imageView!!)
        return convertView!!
    }
}
