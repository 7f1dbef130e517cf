/*
 * Handles clicks on a folder media screen, where the action code fixed at construction picks the
 * effect: going back, toggling select-all, moving selected items to trash, opening the hide
 * dialog, or showing the overflow popup. Most paths read and change the selection held in
 * FolderAllImageActivity's shared mediaAdapter, whose filteredItems list serves as the current
 * selection. That adapter must be set before any click except back and the popup. The activity's
 * initialized flag records whether select-all is on, and the select icon is swapped to match.
 */
package com.lanbetec.photovideoalbum

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.view.ContextThemeWrapper
import android.view.MenuInflater
import com.google.android.material.bottomsheet.BottomSheetDialog

import android.content.SharedPreferences
import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity

class FolderAllImageClickListener(
    @JvmField val activity: FolderAllImageActivity,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val e = activity

        // Codes 0 to 3 each have a branch, and any other value falls through to the popup menu
        // branch.
        when (action) {

            0 -> {
                e.onBackPressed()
            }

            1 -> {
                // When select-all is on, a click clears the selection by giving the adapter a new
                // empty list, then refreshes the title, leaves selection mode and restores the
                // unselected icon.
                if (e.initialized) {
                    val adapter = FolderAllImageActivity.mediaAdapter!!
                    adapter.filteredItems = ArrayList<MediaItem3>()
                    adapter.refresh()
                    e.updateToolbarTitle()
                    e.resetToNormalMode()
                    e.initialized = false
                    e.selectMenu!!.setImageDrawable(
                        e.resources.getDrawable(R.drawable.ic_selected_toolbar)
                    )
                } else {
                    e.initialized = true
                    val adapter = FolderAllImageActivity.mediaAdapter!!

                    adapter.filteredItems = ArrayList<MediaItem3>()
                    var hiddenCount = 0
                    var pos = 0

                    // Selects at most 500 visible items; the index one past the end throws and is ignored
                    for (i in 0..adapter.items!!.size) {
                        try {
                            // Each header met raises the cap by one, so the cap counts only
                            // non-header items: if items 0 and 1 are headers, indices 2 to 501 are
                            // taken and 500 items get selected.
                            if (i < 500 + hiddenCount) {
                                if (!(adapter.items!![i] as MediaItem3).header) {
                                    adapter.filteredItems.add(pos, adapter.items!![i])
                                    pos++
                                } else {
                                    hiddenCount++
                                }
                            }
                        } catch (ex: Exception) {
                        }
                    }

                    val totalVisible = adapter.items!!.size - hiddenCount
                    // The limit toast shows only when more than 500 non-header items exist and the
                    // cap was reached; for example, 700 items with 4 headers gives 696 visible.
                    if (totalVisible > 500 && adapter.filteredItems.size == 500) {
                        App.showSelectionLimitToast(adapter.activity)
                    }

                    adapter.refresh()
                    e.updateToolbarTitle()
                    e.selectMenu!!.setImageDrawable(
                        e.resources.getDrawable(R.drawable.ic_selected)
                    )
                }
            }

            2 -> {
                val selectedItems = ArrayList<MediaItem3?>()

                if (!FolderAllImageActivity.mediaAdapter!!.filteredItems.isEmpty()) {
                    // Copying into a new list means later changes to the adapter's filteredItems
                    // do not alter the lists built below.
                    selectedItems.addAll(FolderAllImageActivity.mediaAdapter!!.filteredItems as ArrayList<MediaItem3?>)
                    val removeItems = ArrayList<MediaItem3>()
                    val localItems = ArrayList<MediaItem3?>()

                    // Images go to removeItems. Null items and videos go to localItems.
                    for (item in selectedItems) {
                        if (item == null) {
                            localItems.add(item)
                        } else if (!item.isVideo) {
                            removeItems.add(item)
                        } else {
                            localItems.add(item)
                        }
                    }

                    when {
                        // The branches are tried in order, so when any image is selected the
                        // dialog handles both lists, and localItems are trashed directly only when
                        // no image is selected.
                        removeItems.isEmpty() && localItems.isEmpty() -> {
                            App.showToast(e.getString(R.string.err_no_item_selected_for_move))
                        }

                        removeItems.isNotEmpty() -> {
                            val listener = SwitchRunnable(1, localItems, e)

                            val dialog = BottomSheetDialog(e)

                            dialog.requestWindowFeature(1)

                            val deviceRect = Rect()
                            e.window.decorView.getWindowVisibleDisplayFrame(deviceRect)

                            val dialogWindow = dialog.window!!

                            DialogUtils.setContent(
                                0,
                                dialogWindow,
                                dialog,
                                R.layout.dialog_gallery_delete_image,
                                "Hide Image"
                            )

                            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                            bottomSheet?.setBackgroundResource(android.R.color.transparent)

                            val style = DialogUtils.styleWindow(
                                dialog,
                                2,
                                R.color.transperent
                            )

                            // The dialog takes 80 percent of the visible frame's width, for
                            // example 864 pixels on a 1080 pixel wide frame, and its height wraps
                            // the content.
                            val dialogWidth = (deviceRect.width() * 0.8).toInt()
                            style.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)

                            val yesButton = dialog.findViewById<View>(R.id.btn_yes) as TextView
                            // Yes trashes the images, then listener trashes the rest.
                            yesButton.setOnClickListener {
                                e.moveToTrash(removeItems)
                                listener.invoke()
                                dialog.dismiss()
                            }

                            val noButton = dialog.findViewById<View>(R.id.btn_no) as TextView
                            noButton.setOnClickListener(
                                DialogDismissListener(dialog, 3)
                            )

                            dialog.show()
                        }

                        localItems.isNotEmpty() -> {
                            e.moveToTrash(localItems as ArrayList<MediaItem3>)
                        }
                    }
                } else {
                    App.showToast(e.getString(R.string.err_no_item_selected_for_move))
                }

            }

            3 -> {
                try {
                    val adapter = FolderAllImageActivity.mediaAdapter!!

                    // With at least one selected item it clears MainActivity.adShown before
                    // opening the hide dialog; any exception, including a missing adapter, is
                    // caught and the click does nothing.
                    if (!adapter.filteredItems.isEmpty() && adapter.filteredItems.size >= 1) {
                        MainActivity.adShown = false
                        e.showHideDialog()
                    } else {
                        Toast.makeText(
                            e,
                            "Select at least one image.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                } catch (ex: Exception) {
                    ex.message?.let { }
                }
            }

            else -> {
                // The app's dark mode picks the popup style.
                val isDark = App.isDarkMode

                val contextThemeWrapper =
                    if (isDark)
                        ContextThemeWrapper(e, R.style.popupMenuStyleDark)
                    else
                        ContextThemeWrapper(e, R.style.popupMenuStyle)

                val wrapper = contextThemeWrapper
                // The activity's moreIcon must be non-null here, since the popup is anchored to
                // it.
                val popupMenu = PopupMenu(wrapper, e.moreIcon!!)

                val inflater = MenuInflater(wrapper)

                inflater.inflate(R.menu.popup_menu, popupMenu.menu)

                // Each menu click is forwarded to a new DismissListener with code 14 and reported
                // as handled by returning true.
                popupMenu.setOnMenuItemClickListener { DismissListener(e, 14).onMenuItemClick(it); true }

                try {
                    // Reads PopupMenu's private mPopup field by reflection and calls its
                    // setForceShowIcon(true) so menu items show their icons; if the field or
                    // method is missing, the exception is caught and the menu shows without forced
                    // icons.
                    val fieldMPopup = PopupMenu::class.java.getDeclaredField("mPopup")
                    fieldMPopup.isAccessible = true
                    val mPopup = fieldMPopup.get(popupMenu)
                    mPopup.javaClass
                        .getDeclaredMethod("setForceShowIcon", java.lang.Boolean.TYPE)
                        .invoke(mPopup, true)
                } catch (ex: Exception) {
                }

                // Shows the popup unless it is showing already; the popup cannot be placed without
                // an anchor view, so it throws instead of showing.
                popupMenu.show()
            }
        }
    }
}
