/*
 * Toggles selection of a long-pressed album item. The adapter's item at the holder's current
 * position is removed from filteredItems if present; otherwise it is added while the selection
 * stays within 500 entries, and the selector image is shown or hidden to match. After every
 * outcome, including a refused add, the adapter's listener is given the position. Both actionId
 * branches do the same thing.
 */
package com.lanbetec.photovideoalbum

import android.view.View

class ItemLongClickListener(val adapter: FolderSelector, val holder: AlbumItemViewHolder, val actionId: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        return when (this.actionId) {
            0 -> {
                if (this.adapter.filteredItems.contains(this.adapter.items.get(this.holder.adapterPosition))) {
                    this.adapter.filteredItems.remove(this.adapter.items.get(this.holder.adapterPosition))
                    this.holder.selectorImage.visibility = View.GONE
                } else if (this.adapter.filteredItems.size <= 499) {
                    val filteredItems = this.adapter.filteredItems
                    val entry = this.adapter.items.get(this.holder.adapterPosition)
                    // The cast throws if the entry is not a MediaItem3.
                    filteredItems.add(entry as MediaItem3)
                    this.holder.selectorImage.visibility = View.VISIBLE
                } else {
                    App.showSelectionLimitToast(this.adapter.activity)
                }
                val b: Int = this.holder.adapterPosition
                adapter.listener.onItemLongClick(b)
                true
            }
            else -> {
                if (this.adapter.filteredItems.contains(this.adapter.items.get(this.holder.adapterPosition))) {
                    this.adapter.filteredItems.remove(this.adapter.items.get(this.holder.adapterPosition))
                    this.holder.selectorImage.visibility = View.GONE
                } else if (this.adapter.filteredItems.size <= 499) {
                    val filteredItems2 = this.adapter.filteredItems
                    val entry2 = this.adapter.items.get(this.holder.adapterPosition)
                    filteredItems2.add(entry2 as MediaItem3)
                    this.holder.selectorImage.visibility = View.VISIBLE
                } else {
                    App.showSelectionLimitToast(this.adapter.activity)
                }
                val b2: Int = this.holder.adapterPosition
                adapter.listener.onItemLongClick(b2)
                true
            }
        }
    }
}
