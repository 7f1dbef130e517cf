/*
 * Both entry points read the grid's items through ServiceLocator at call time, so positions must
 * match what the adapter currently shows; kind is not read.
 */
package com.lanbetec.photovideoalbum

import androidx.appcompat.app.AppCompatActivity

/**
 * The photos grid's item listener. A tap toggles the item while a selection is open, otherwise it
 * opens the item full screen; a long press opens the selection bar and selects the item.
 */
class ResultListener(val fragment: AllFilesFragment, val kind: Int) {

    fun onItemClick(position: Int) {
        val items = ServiceLocator.adapter().items
        if (AllFilesFragment.selectionActive) {
            fragment.toggleSelection(position, items)
        } else if (items[position] is PhotoMedia) {
            AllFilesFragment.ready = true
            // The grid list and the pager list differ, so the position is mapped by finding the
            // item in pagerItems; items that are not PhotoMedia are ignored.
            AllFilesFragment.pagerAnimationView!!.setupPager(ExecutorHolder.pagerItems.indexOf(items[position]))
        }
    }

    fun onItemLongClick(position: Int) {
        // Starts the action mode only once; later long presses just toggle the item.
        if (AllFilesFragment.actionMode == null) {
            AllFilesFragment.actionMode = (fragment.requireActivity() as AppCompatActivity).startSupportActionMode(fragment.handler)
        }
        fragment.toggleSelection(position, ServiceLocator.adapter().items)
    }
}
