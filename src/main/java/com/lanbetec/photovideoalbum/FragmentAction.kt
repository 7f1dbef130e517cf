/*
 * ActionMode callback for the image bin. It inflates the menu, routes each item to
 * ImageTrashFragment and clears the selection when the mode ends. The selection lives in the
 * fragment's static photoList and is read through getSelectedItems.
 */
package com.lanbetec.photovideoalbum

import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.view.ActionMode

/**
 * Selection action mode of a bin tab; kind 20 is ImageTrashFragment (menu_delete: select all,
 * restore, share, delete forever). Ending the mode clears the selection.
 */
class FragmentAction(val target: Any, val kind: Int) : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        (target as ImageTrashFragment).helper = menu
        mode.menuInflater.inflate(R.menu.menu_delete, menu)
        return true
    }

    /**
     * Returning false tells the framework the menu needs no refresh.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        val fragment = target as ImageTrashFragment
        val selected = ImageTrashFragment.getSelectedItems()
        when (item.itemId) {
            R.id.Selector -> {
                // Select all marks every photo and sets both the count and the title to the list
                // size; for example, 12 photos show 12.
                for (media in ImageTrashFragment.photoList!!) media.selected = true
                fragment.selectedCount = ImageTrashFragment.photoList!!.size
                mode.title = fragment.selectedCount.toString()
                ImageTrashFragment.adapter!!.refresh()
            }
            R.id.Unlock -> fragment.unlockSelected()
            // Share and delete stop with a toast when nothing is selected.
            R.id.Share -> if (selected.isEmpty()) Toast.makeText(fragment.activity, "Select Image.", Toast.LENGTH_SHORT).show() else fragment.shareImages(selected)
            R.id.Delete -> if (selected.isEmpty()) Toast.makeText(fragment.activity, "Select Image.", Toast.LENGTH_SHORT).show() else fragment.showDeleteDialog()
            else -> return false
        }
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Runs however the mode ends, whether by the back key or by finish.
        ImageTrashFragment.actionModeListener = null
        (target as ImageTrashFragment).clearSelection()
    }
}
