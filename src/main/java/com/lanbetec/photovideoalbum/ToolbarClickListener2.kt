/*
 * Handles taps from the favorites media viewer, and the action code fixed at construction decides
 * what a tap does: 0 closes the file dialog, 1 hides, 2 opens an external editor, 3 asks to
 * delete, and any other value removes the current item from favorites. The hide and delete paths
 * build a bottom-sheet confirmation through DialogUtils and pass the real work to
 * ViewerDialogClickListener and DialogButtonListener, each with its own code. Removing a favorite
 * updates the database first, then the shared FavoriteMediaActivity.mediaList, the folder selector
 * and the pager adapter, and finally hands the list to a DispatchRunnable on a new thread. Most of
 * the state read here lives in static fields of FavoriteMediaActivity and BaseActivity.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.StrictMode
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite
import java.io.File

/**
 * Holds the viewer whose dialog, pager, adapter and database it works on, and the action code that
 * onClick branches on; neither changes after construction.
 */
class ToolbarClickListener2(
    val viewer: PagerAnimationViewFavorite,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {

        // Values outside 0 to 3, negative ones included, all fall through to the remove-favorite
        // branch.
        when (action) {

            // CLOSE DIALOG
            0 -> {
                // Throws if the viewer has no open file dialog, because insideFileDialog is
                // asserted non-null.
                viewer.insideFileDialog!!.dismiss()
            }

            // HIDE
            1 -> {
                // Images and videos follow the same flow here; only the dialog layout, title and
                // listener codes differ.
                if (!viewer.photoEntryDate!!.isVideo) {
                    // A stored isLockStatus of 0, which is also the result when the key is
                    // missing, skips the confirmation sheet: the current item is queued in
                    // HiddenStore and the security lock dialog is shown at once.
                    if ((FavoriteMediaActivity.prefHelper!!.target as SharedPreferences).getInt("isLockStatus", 0) == 0) {
                        // Path, type and id are copied from the mediaList item at the viewer
                        // pager's current index, so the list and pager must stay in step or this
                        // reads the wrong item or throws.
                        val entry = FileEntry().apply {
                            path =
                                FavoriteMediaActivity.mediaList!![viewer.pager!!.currentItem].path
                            type =
                                FavoriteMediaActivity.mediaList!![viewer.pager!!.currentItem].mediaType
                            id =
                                FavoriteMediaActivity.mediaList!![viewer.pager!!.currentItem].id
                        }

                        HiddenStore.entries.add(entry)

                        PagerAnimationViewFavorite.showSecurityLockDialog(viewer)
                    } else {
                        val activity = BaseActivity.activity
                        // The activity window's visible display frame is written into the rect
                        // returned by prepareDialog, and that rect then sets the sheet's width.
                        val dialog = BottomSheetDialog(activity)
                        val rect = DialogUtils.prepareDialog(dialog, 1)
                        BaseActivity.activity.window.decorView.getWindowVisibleDisplayFrame(rect)
                        val window = dialog.window!!
                        DialogUtils.setContent(0, window, dialog, R.layout.dialog_gallery_lock_image, "Hide Image")
                        // Clearing the design_bottom_sheet background lets the layout's own shape
                        // show through instead of the default sheet background.
                        val sheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                        sheet?.setBackgroundResource(android.R.color.transparent)
                        // The sheet is 80 percent of the frame width with wrap-content height
                        // (-2); a 1080-pixel frame gives 864 pixels. Yes hands off to
                        // ViewerDialogClickListener with code 0 and no to DialogButtonListener
                        // with code 27.
                        DialogUtils.styleWindow(dialog, 2, R.color.transperent)
                            .setLayout((rect.width() * 0.8).toInt(), -2)
                        (dialog.findViewById<View>(R.id.btn_yes) as TextView)
                            .setOnClickListener(ViewerDialogClickListener(viewer, dialog, 0))
                        (dialog.findViewById<View>(R.id.btn_no) as TextView)
                            .setOnClickListener(DialogButtonListener(dialog, 27))
                        dialog.show()
                    }
                } else {
                    // Same lock check as the image path, with the same HiddenStore entry and lock
                    // dialog when it is 0.
                    if ((FavoriteMediaActivity.prefHelper!!.target as SharedPreferences).getInt("isLockStatus", 0) == 0) {
                        val entry = FileEntry().apply {
                            path =
                                FavoriteMediaActivity.mediaList!![viewer.pager!!.currentItem].path
                            type =
                                FavoriteMediaActivity.mediaList!![viewer.pager!!.currentItem].mediaType
                            id =
                                FavoriteMediaActivity.mediaList!![viewer.pager!!.currentItem].id
                        }

                        HiddenStore.entries.add(entry)

                        PagerAnimationViewFavorite.showSecurityLockDialog(viewer)
                    } else {
                        val activity = BaseActivity.activity
                        val dialog = BottomSheetDialog(activity)
                        val rect = DialogUtils.prepareDialog(dialog, 1)
                        BaseActivity.activity.window.decorView.getWindowVisibleDisplayFrame(rect)
                        val window = dialog.window!!
                        // Video layout and title; below, yes passes code 1 and no passes code 28.
                        DialogUtils.setContent(0, window, dialog, R.layout.dialog_gallery_lock_video, "Hide Video")
                        val sheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                        sheet?.setBackgroundResource(android.R.color.transparent)
                        DialogUtils.styleWindow(dialog, 2, R.color.transperent)
                            .setLayout((rect.width() * 0.8).toInt(), -2)
                        (dialog.findViewById<View>(R.id.btn_yes) as TextView)
                            .setOnClickListener(ViewerDialogClickListener(viewer, dialog, 1))
                        (dialog.findViewById<View>(R.id.btn_no) as TextView)
                            .setOnClickListener(DialogButtonListener(dialog, 28))
                        dialog.show()
                    }
                }
            }

            // EDIT
            2 -> {

                val photoEntry = viewer.photoEntryDate!!
                val activity = BaseActivity.activity
                val uri = Uri.fromFile(File(photoEntry.path))
                // Lets a plain file:// uri be handed to the editor app
                val previousVmPolicy = StrictMode.getVmPolicy()
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                val intent = Intent("android.intent.action.EDIT")
                intent.addCategory("android.intent.category.DEFAULT")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, "image/*")
                intent.putExtra("mimeType", "image/*")
                // Started for result with request code 108, so the activity's result handling sees
                // the editor's outcome under that code.
                activity.startActivityForResult(
                    Intent.createChooser(intent, activity.getString(R.string.edit_via)),
                    108
                )
                // Restored right after the launch so the relaxed policy covers only starting the
                // chooser.
                StrictMode.setVmPolicy(previousVmPolicy)
            }

            // DELETE
            3 -> {

                // Delete always asks first; yes passes 2 for images or 3 for videos to
                // ViewerDialogClickListener, and no passes 1 or 2 to DialogButtonListener.
                if (!viewer.photoEntryDate!!.isVideo) {
                    val activity = BaseActivity.activity
                    val dialog = BottomSheetDialog(activity)
                    val rect = DialogUtils.prepareDialog(dialog, 1)
                    BaseActivity.activity.window.decorView.getWindowVisibleDisplayFrame(rect)
                    val window = dialog.window!!
                    DialogUtils.setContent(0, window, dialog, R.layout.dialog_gallery_delete_image, "Hide Image")
                    val sheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                    sheet?.setBackgroundResource(android.R.color.transparent)
                    DialogUtils.styleWindow(dialog, 2, R.color.transperent)
                        .setLayout((rect.width() * 0.8).toInt(), -2)
                    (dialog.findViewById<View>(R.id.btn_yes) as TextView)
                        .setOnClickListener(ViewerDialogClickListener(viewer, dialog, 2))
                    (dialog.findViewById<View>(R.id.btn_no) as TextView)
                        .setOnClickListener(DialogButtonListener(dialog, 1))
                    dialog.show()
                } else {
                    val activity = BaseActivity.activity
                    val dialog = BottomSheetDialog(activity)
                    val rect = DialogUtils.prepareDialog(dialog, 1)
                    BaseActivity.activity.window.decorView.getWindowVisibleDisplayFrame(rect)
                    val window = dialog.window!!
                    DialogUtils.setContent(0, window, dialog, R.layout.dialog_gallery_delete_image, "Hide Video")
                    val sheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                    sheet?.setBackgroundResource(android.R.color.transparent)
                    DialogUtils.styleWindow(dialog, 2, R.color.transperent)
                        .setLayout((rect.width() * 0.8).toInt(), -2)
                    (dialog.findViewById<View>(R.id.btn_yes) as TextView)
                        .setOnClickListener(ViewerDialogClickListener(viewer, dialog, 3))
                    (dialog.findViewById<View>(R.id.btn_no) as TextView)
                        .setOnClickListener(DialogButtonListener(dialog, 2))
                    dialog.show()
                }
            }

            // REMOVE FAVORITE
            else -> {

                // Reads currentPosition from favoritePager, not the viewer pager's currentItem
                // used by the hide branch.
                val pager = FavoriteMediaActivity.favoritePager
                val position = pager!!.currentPosition

                // With a list of 3 items, positions 0 to 2 pass; -1 or 3 show the Invalid position
                // toast and change nothing.
                if (position >= 0 && position < FavoriteMediaActivity.mediaList!!.size) {

                    // Throws if the stored item is null or not a MediaItem3, and the path
                    // assertion below throws on a null path.
                    val mediaItem = FavoriteMediaActivity.mediaList!![position]!! as MediaItem3
                    val database = viewer.favMediaDatabase!!
                    val filePath = mediaItem.path!!

                    // The list entry is removed only when the database delete reports success,
                    // which keeps mediaList in step with the database.
                    val deleted = database.deleteByPath(filePath)

                    if (deleted) {

                        // Removed before refresh and notifyDataSetChanged so both see the shorter
                        // list.
                        FavoriteMediaActivity.mediaList!!.removeAt(position)

                        FavoriteMediaActivity.folderSelector!!.refresh()

                        viewer.pagerAdapter!!.notifyDataSetChanged()

                        AlbumStore.themeChanged = true

                        // The same mediaList instance, now without the removed item, goes to
                        // DispatchRunnable, which runs on a new thread instead of the click's
                        // thread.
                        val gu = DispatchRunnable(
                            viewer,
                            FavoriteMediaActivity.mediaList!!
                        )

                        Thread(gu).start()

                    } else {
                        Toast.makeText(BaseActivity.activity, "Failed to remove favorite entry from the database",
                            Toast.LENGTH_SHORT).show()
                    }

                } else {
                    Toast.makeText(BaseActivity.activity, "Invalid position",
                        Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
