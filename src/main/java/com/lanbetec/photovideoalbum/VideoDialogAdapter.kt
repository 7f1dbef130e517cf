/*
 * Adapts a list of AlbumInfo folders to a list view. Each row shows the bucket name, its path
 * count in brackets and the cover image, loaded and center-cropped by Glide. Rows are recycled
 * through a ViewHolder kept in the view's tag. getItem and getItemId just return the position.
 */
package com.lanbetec.photovideoalbum

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lanbetec.photovideoalbum.folder.SquareLayout

class VideoDialogAdapter     (
    @JvmField val context: Context,
    folders: ArrayList<out AlbumInfo?>
) : BaseAdapter() {
    @JvmField
    val folders: ArrayList<out AlbumInfo?>

    init {
        this.folders = folders
      Log.d("videoDialog", "con...size----" + folders.size)
    }

    override fun getCount(): Int {
        Log.d("videoDialog", "size----" + folders.size)
        return folders.size
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var view = convertView
      val holder: ViewHolder?
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.galelryfolder_item, parent, false)

          holder = ViewHolder()
            holder.nameView = view.findViewById(R.id.text_view_album_name)
            val squareLayout = view.findViewById<SquareLayout>(R.id.squareLayout)
            holder.thumbnail = view.findViewById<ImageView>(R.id.image_view_album_image)
            holder.sizeView = view.findViewById(R.id.text_view_album_size)
            view.setTag(holder)
        } else {
            holder = view.getTag() as ViewHolder?
        }

        // Get folder
        val folder = folders.get(position)

        // Set folder name
        holder!!.nameView?.setText(if (folder!!.bucketName != null) folder.bucketName else "Unknown Folder")
        // Three paths show as (3), and null paths as (0). The name above falls back to "Unknown
        // Folder" when bucketName is null.
        holder.sizeView?.setText("(" + (if (folder.paths != null) folder.paths!!.size else 0) + ")")
        val requestOptions: RequestOptions = RequestOptions().centerCrop()


        // A recycled row gets a new load into the same cached thumbnail.
        Glide.with(context)
          .load(folder.coverPath)
          .apply(requestOptions)
          .into(holder.thumbnail ?: throw NullPointerException("ImageView is null"))
        return view!!
    }

    /**
     * Caches a row's views so they are looked up once for each inflated row.
     */
    internal class ViewHolder {
        var thumbnail: ImageView? = null
        var nameView: TextView? = null
      var sizeView: TextView? = null
    }
}
