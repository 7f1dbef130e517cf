/*
 * Filters FolderListAdapter's albums. performFiltering builds a new list on Filter's worker
 * thread, and publishResults, running on the main thread, stores that list with the query and
 * refreshes the adapter.
 */
package com.lanbetec.photovideoalbum

import android.widget.Filter

/**
 * Album search: keeps the albums whose name contains the text, ignoring case; an empty text
 * restores every album. The adapter highlights the text in the names.
 */
class AlbumFilter(val adapter: FolderListAdapter, val kind: Int) : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        // Null text counts as empty, and a null albumList counts as no albums. For example, "bea"
        // matches "Beach".
        val text = constraint?.toString() ?: ""
        val all = adapter.albumList ?: ArrayList()
        // Both branches make a copy, so filteredList never shares albumList's instance.
        val list = if (text.isEmpty()) ArrayList(all) else ArrayList(all.filter { it.name.contains(text, true) })
        val results = FilterResults()
        results.values = list
        results.count = list.size
        return results
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        adapter.searchQuery = constraint?.toString()
        adapter.filteredList = results.values as ArrayList<AlbumItem>
        adapter.notifyDataSetChanged()
    }
}
