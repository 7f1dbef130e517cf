/*
 * Backs a GridView with a list of PhotoMedia. getView reuses or inflates a cell, shows the
 * selection overlay, hides the option and album views, loads the thumbnail with Glide, and sends
 * tap and long press to the listener given through setListener.
 */
package com.lanbetec.photovideoalbum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide

/**
 * The recycle bin's image grid (DeleteMediaHolder's GridView): one thumbnail per PhotoMedia, the
 * alpha overlay on selected items; a tap or long press goes to the listener with the whole list.
 */
class MediaGridAdapter(
    val activity: FragmentActivity?,
    val context: Context?,
    val holder: DeleteMediaHolder,
    val items: ArrayList<Any?>
) : BaseAdapter() {
    private var listener: ItemActionCallback? = null

    fun setListener(listener: ItemActionCallback) {
        this.listener = listener
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any? = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView keeps whatever the last item set, so every visibility below is
        // set again on each call.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.galprivate_delete_item, parent, false)
        // Every entry must be a PhotoMedia; anything else makes this cast throw.
        val media = items[position] as PhotoMedia
        val image = view.findViewById<ImageView>(R.id.hide_photo_row_image)
        view.findViewById<View>(R.id.view_alpha).visibility = if (media.selected) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.rel_option).visibility = View.GONE
        view.findViewById<View>(R.id.albumViewLayout).visibility = View.GONE
        Glide.with(context!!).load(media.path).centerCrop().into(image)
        // The listener is read when the tap happens, so one set after binding still receives it.
        // With no listener set, taps do nothing.
        image.setOnClickListener { listener?.onItemClick(items, position, it) }
        image.setOnLongClickListener {
            listener?.onItemLongClick(items, position, it)
            // Returning true consumes the long press, so no click follows it.
            true
        }
        return view
    }
}
