/*
 * Handles taps on a media pager's controls, and the action code fixed at construction picks the
 * behavior. Code 0 closes the file dialog, and code 1 hides the current image or video, either
 * queuing it in HiddenStore with the security dialog when no lock is set or asking first in a
 * bottom sheet. Code 2 sends the file to an external editor, code 3 asks for confirmation before
 * removal, code 4 toggles a favorite row in SQLite, and any other code shows details. State comes
 * from the viewer and from static members of PagerAnimationView, FolderAllImageActivity and
 * MainActivity, and a !! throws NullPointerException if that state is unset.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.StrictMode
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import java.io.File

class ToolbarClickListener(
    val viewer: PagerAnimationView,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Code 0 only dismisses the viewer's insideFileDialog, which must already exist.
                val dialog = viewer.insideFileDialog
                dialog!!.dismiss()
            }
            1 -> {
                val commonPrefs = MainActivity.commonPreferenceUtils
                val currentItem = viewer.currentItem!!
                // Images and videos follow the same steps and differ only in the entry type (1 or
                // 3), the dialog layout and the listener codes.
                if (!currentItem.isVideo) {
                    // A nonzero isLockStatus means a lock is set, and a missing key reads as 0.
                    // With no lock, the item is recorded in HiddenStore and the security dialog is
                    // shown instead of the confirm sheet.
                    val isLockEnabled = (commonPrefs!!.target as SharedPreferences).getInt("isLockStatus", 0) != 0
                    if (!isLockEnabled) {
                        // Path and id are read from FolderAllImageActivity.mediaList at the
                        // pager's current page, not from viewer.currentItem.
                        val fileEntry = FileEntry(
                            FolderAllImageActivity.mediaList!![PagerAnimationView.viewPager!!.currentItem].path,
                            1,
                            FolderAllImageActivity.mediaList!![PagerAnimationView.viewPager!!.currentItem].id
                        )
                        // The entry is added before showSecurityDialog, so it is already queued
                        // when that dialog opens.
                        HiddenStore.entries.add(fileEntry)
                        PagerAnimationView.showSecurityDialog(viewer)
                    } else {
                        val mainDialog = BottomSheetDialog(viewer.activity!!)
                        val dialogMetrics = DialogUtils.prepareDialog(mainDialog, 1)
                        val dialogNode = DialogUtils.fitToDisplay(viewer.activity, dialogMetrics, mainDialog)
                        DialogUtils.setContent(0, dialogNode, mainDialog, R.layout.dialog_gallery_lock_image, "Hide Image")
                        // Clearing the design_bottom_sheet background leaves only the inflated
                        // layout's own background visible.
                        val sheet = mainDialog.findViewById<View>(R.id.design_bottom_sheet)
                        sheet?.setBackgroundResource(android.R.color.transparent)
                        // Width is 80 percent of the measured width, truncated, so 1080 gives 864;
                        // height wraps the content.
                        DialogUtils.styleWindow(mainDialog, 2, R.color.transperent).setLayout((dialogMetrics.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                        val btnYes = mainDialog.findViewById<TextView>(R.id.btn_yes)!!
                        // Yes runs MediaActionListener code 0 on the viewer, and no is handled by
                        // DialogButtonListener code 15.
                        val listener = MediaActionListener(viewer, mainDialog, 0)
                        btnYes.setOnClickListener(listener)
                        val cancelButton = mainDialog.findViewById<TextView>(R.id.btn_no)!!
                        val party = DialogButtonListener(mainDialog, 15)
                        cancelButton.setOnClickListener(party)
                        mainDialog.show()
                    }
                } else {
                    val locked = (commonPrefs!!.target as SharedPreferences).getInt("isLockStatus", 0) != 0
                    if (!locked) {
                        val fileEntry2 = FileEntry()
                        fileEntry2.path = FolderAllImageActivity.mediaList!![PagerAnimationView.viewPager!!.currentItem].path
                        // Type 3 marks a video entry, set through properties instead of the
                        // constructor used for images.
                        fileEntry2.type = 3
                        fileEntry2.id = FolderAllImageActivity.mediaList!![PagerAnimationView.viewPager!!.currentItem].id
                        HiddenStore.entries.add(fileEntry2)
                        PagerAnimationView.showSecurityDialog(viewer)
                    } else {
                        val windows = BottomSheetDialog(viewer.activity!!)
                        val containerWidth = DialogUtils.prepareDialog(windows, 1)
                        val scrollWrapper = DialogUtils.fitToDisplay(viewer.activity, containerWidth, windows)
                        DialogUtils.setContent(0, scrollWrapper, windows, R.layout.dialog_gallery_lock_video, "Hide Video")
                        val layoutTopArea = windows.findViewById<View>(R.id.design_bottom_sheet)
                        layoutTopArea?.setBackgroundResource(android.R.color.transparent)
                        DialogUtils.styleWindow(windows, 2, R.color.transperent).setLayout((containerWidth.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                        val yesButton = windows.findViewById<TextView>(R.id.btn_yes)!!
                        // Hiding a video uses MediaActionListener code 1, and the no button uses
                        // code 17.
                        val videoAction = MediaActionListener(viewer, windows, 1)
                        yesButton.setOnClickListener(videoAction)
                        val noClick = windows.findViewById<TextView>(R.id.btn_no)!!
                        val dialogClick = DialogButtonListener(windows, 17)
                        noClick.setOnClickListener(dialogClick)
                        windows.show()
                    }
                }
            }
            2 -> {
                val path = viewer.currentItem!!.path
                val outputFile = File(path)
                val outputUri = Uri.fromFile(outputFile)
                // The current VmPolicy is saved and replaced with an empty one, which turns off
                // StrictMode's file Uri exposure check, so passing Uri.fromFile in the intent does
                // not throw FileUriExposedException.
                val builder = StrictMode.VmPolicy.Builder()
                val previousVmPolicy = StrictMode.getVmPolicy()
                StrictMode.setVmPolicy(builder.build())
                val intent = Intent(Intent.ACTION_EDIT)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(outputUri, "image/*")
                intent.putExtra("mimeType", "image/*")
                val title = viewer.activity!!.getString(R.string.edit_via)
                // The chooser lets the user pick the editor, and its result returns to the
                // activity with request code 108.
                val chooser = Intent.createChooser(intent, title)
                viewer.activity!!.startActivityForResult(chooser, 108)
                // Restoring right after the launch limits the relaxed policy to this single
                // startActivityForResult call.
                StrictMode.setVmPolicy(previousVmPolicy)
            }
            3 -> {
                val itemMedia = viewer.currentItem!!
                // Code 3 builds a confirm sheet from the delete or remove layout: for images, yes
                // runs ActionClickListener code 6 and no uses code 16; for videos, yes runs
                // MediaActionListener code 2 and no uses code 18.
                if (!itemMedia.isVideo) {
                    val dialogHeight = BottomSheetDialog(viewer.activity!!)
                    val bounds = DialogUtils.prepareDialog(dialogHeight, 1)
                    val scrollable = DialogUtils.fitToDisplay(viewer.activity, bounds, dialogHeight)
                    DialogUtils.setContent(0, scrollable, dialogHeight, R.layout.dialog_gallery_delete_image, "Hide Image")
                    val design = dialogHeight.findViewById<View>(R.id.design_bottom_sheet)
                    design?.setBackgroundResource(android.R.color.transparent)
                    val transparent = DialogUtils.styleWindow(dialogHeight, 2, R.color.transperent)
                    transparent.setLayout((bounds.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                    val btnYes = dialogHeight.findViewById<TextView>(R.id.btn_yes)!!
                    val clickYes = ActionClickListener(6, viewer, dialogHeight)
                    btnYes.setOnClickListener(clickYes)
                    val btnNo = dialogHeight.findViewById<TextView>(R.id.btn_no)!!
                    val clickNo = DialogButtonListener(dialogHeight, 16)
                    btnNo.setOnClickListener(clickNo)
                    dialogHeight.show()
                } else {
                    val dialogHeight = BottomSheetDialog(viewer.activity!!)
                    val bounds = DialogUtils.prepareDialog(dialogHeight, 1)
                    val scrollable = DialogUtils.fitToDisplay(viewer.activity, bounds, dialogHeight)
                    DialogUtils.setContent(0, scrollable, dialogHeight, R.layout.dialog_gallery_remove_video, "Hide Video")
                    val design = dialogHeight.findViewById<View>(R.id.design_bottom_sheet)
                    design?.setBackgroundResource(android.R.color.transparent)
                    val transparent = DialogUtils.styleWindow(dialogHeight, 2, R.color.transperent)
                    transparent.setLayout((bounds.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                    val btnYes = dialogHeight.findViewById<TextView>(R.id.btn_yes)!!
                    val clickYes = MediaActionListener(viewer, dialogHeight, 2)
                    btnYes.setOnClickListener(clickYes)
                    val btnNo = dialogHeight.findViewById<TextView>(R.id.btn_no)!!
                    val clickNo = DialogButtonListener(dialogHeight, 18)
                    btnNo.setOnClickListener(clickNo)
                    dialogHeight.show()
                }
            }
            4 -> {
                val visibility = PagerAnimationView.favOffIcon!!.visibility
                // 0 is View.VISIBLE and 8 is View.GONE, so a visible off icon means the item is
                // not a favorite yet; the icons swap and a row is added.
                if (visibility == 0) {
                    PagerAnimationView.favOffIcon!!.visibility = 8
                    PagerAnimationView.favOnIcon!!.visibility = 0
                    val favMediaDatabase = viewer.favMediaDatabase!!
                    val itemMedia = viewer.currentItem!!
                    // containsFileName keeps a second row for the same item from being added; the
                    // _id key is the bare file name without its folder, and isImage is stored as
                    // the text true or false.
                    if (!favMediaDatabase.containsFileName(itemMedia)) {
                        val writableDatabase = favMediaDatabase.writableDatabase
                        val contentValues = ContentValues()
                        contentValues.put("isHeader", itemMedia.header)
                        contentValues.put("_id", File(itemMedia.path).name)
                        contentValues.put("bucketId", itemMedia.bucketId)
                        contentValues.put("imageId", itemMedia.id)
                        contentValues.put("dateTaken", itemMedia.dateMillis)
                        contentValues.put("path", itemMedia.path)
                        contentValues.put("duration", itemMedia.duration)
                        contentValues.put("isImage", (!itemMedia.isVideo).toString())
                        writableDatabase.insert("template_table", null, contentValues)
                        // The handle from writableDatabase is closed right after the single
                        // insert.
                        writableDatabase.close()
                    }
                } else {
                    PagerAnimationView.favOffIcon!!.visibility = 0
                    PagerAnimationView.favOnIcon!!.visibility = 8
                    val favMediaDatabase = viewer.favMediaDatabase!!
                    val itemMedia = viewer.currentItem!!
                    // Unfavoriting swaps the icons back and removes the row by file name.
                    favMediaDatabase.deleteByFileName(itemMedia)
                }
            }
            else -> {
                // Any other code, including negatives, hides the popup menu and shows details for
                // the pager item at the viewer's current position.
                val menu = viewer.rl_popup_menu
                menu!!.visibility = 8
                MediaHelper.showDetails(viewer.activity!!, PagerAnimationView.getPagerItem(viewer.getCurrentPosition())!!)
            }
        }

    }
}
