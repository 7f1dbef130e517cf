/*
 * Loads each entry's path into a cell through Glide with a centre crop, and keeps one selected
 * index that decides which cell is opaque. A tap reports the cell's position to onClick, while
 * moving the highlight is left to the caller through select or setSelectedPosition. list is only
 * read here, so whoever changes it must tell the adapter.
 */
package com.lanbetec.photovideoalbum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * The thumbnail strip under a full-screen pager: one small picture per entry of list (PhotoMedia,
 * or MediaItem3 in the album and favourites viewers), the selected one drawn opaque and the rest
 * dimmed. A tap hands the position to onClick (the pager then shows that page). mode is kept for
 * the callers that pass it.
 */
class ThumbnailAdapter(val list: ArrayList<*>, val onClick: ((Int) -> Any?)?, val mode: Int) :
    RecyclerView.Adapter<ThumbnailAdapter.Holder>() {
    /**
     * Starts at 0, so the first entry is opaque until the caller moves the highlight.
     */
    private var selectedPosition = 0

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.img_thumb)
    }

    fun select(position: Int) {
        setSelectedPosition(position)
    }

    /**
     * Only the old and new cells are rebound: moving from 2 to 5 dims cell 2 to 0.5 and raises
     * cell 5 to 1.0.
     */
    fun setSelectedPosition(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        notifyItemChanged(old)
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_thumbnail, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        // Entries that are not MediaItem3 are cast to PhotoMedia, so any other type fails here.
        val path = if (item is MediaItem3) item.path else (item as PhotoMedia).path
        Glide.with(holder.image).load(path).centerCrop().into(holder.image)
        holder.image.alpha = if (position == selectedPosition) 1.0f else 0.5f
        // bindingAdapterPosition is read at tap time, so it gives the cell's current place even
        // after the list has shifted, and RecyclerView.NO_POSITION while the cell is being
        // removed.
        holder.itemView.setOnClickListener { onClick?.invoke(holder.bindingAdapterPosition) }
    }
}
