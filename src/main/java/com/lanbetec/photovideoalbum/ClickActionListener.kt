/*
 * Handles clicks for one control of a favorites media viewer, choosing behaviour by the action
 * code fixed at construction. Codes 1 and 3 open bottom-sheet confirmation dialogs sized to 80% of
 * the visible window width, whose yes button gets a FileActionClickListener with codes 0 to 3 and
 * whose no button gets a DialogButtonListener2. Code 1 instead records the current item in
 * HiddenStore and asks the host for its security lock dialog while the isLockStatus preference is
 * 0. Code 2 sends the current file to an edit chooser, and any other code removes the pager's
 * current item from the favorites database and the shared list. State is shared through static
 * fields of FavoriteFragment, BaseActivity and MainActivity.
 */
package com.lanbetec.photovideoalbum

import android.net.Uri
import android.os.StrictMode
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import java.io.File

/**
 * host supplies the current media item, pager, dialog, adapter and database; action selects the
 * branch in onClick, with any value other than 0 to 3 meaning favorite removal.
 */
class ClickActionListener(
    private val host: PagerAnimationViewFavorite_main,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {

            // Close dialog
            0 -> {
                // Requires the host's insideFileDialog to be set; a null there throws.
                host.insideFileDialog!!.dismiss()
            }

            // Hide Button click
            1 -> {
                val commonPreferenceUtils = MainActivity.commonPreferenceUtils
                val mediaItem = host.photoEntryDate

                // Image and video branches follow the same steps and differ only in layout, title
                // and listener codes: yes gets 0 or 1, no gets 3 or 4.
                if (!mediaItem!!.isVideo) {
                    // Image hide section
                    if (commonPreferenceUtils!!.getInt("isLockStatus", 0) == 0) {
                        val item = FileEntry().apply {
                            // The entry is read from FavoriteFragment.mediaList at the pager's
                            // current item rather than from photoEntryDate, which assumes the list
                            // and pager are in step.
                            this.path = FavoriteFragment.mediaList!![host.pager!!.currentItem].path
                            this.type = FavoriteFragment.mediaList!![host.pager!!.currentItem].mediaType
                            this.id = FavoriteFragment.mediaList!![host.pager!!.currentItem].id
                        }
                        HiddenStore.entries.add(item)
                        host.showSecurityLockDialog()
                    } else {
                        val dialogThree = com.google.android.material.bottomsheet.BottomSheetDialog(BaseActivity.activity)

                        // prepareDialog returns the Rect that getWindowVisibleDisplayFrame then
                        // fills with the activity's visible area; its width sizes the dialog
                        // below.
                        val dialogRect = DialogUtils.prepareDialog(dialogThree, 1)
                        BaseActivity.activity.window.decorView.getWindowVisibleDisplayFrame(dialogRect)

                        DialogUtils.setContent(0, dialogThree.window!!,dialogThree,
                            R.layout.dialog_gallery_lock_image,"Hide Image")


                        // Makes the bottom sheet container transparent so only the inflated
                        // layout's own background is seen.
                        dialogThree.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)

                        // Width is 80% of the visible frame, e.g. a 1080 px frame gives 864 px;
                        // height wraps the content.
                        DialogUtils.styleWindow(dialogThree, 2, R.color.transperent)
                            .setLayout((dialogRect.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

                        dialogThree.findViewById<TextView>(R.id.btn_yes)!!.setOnClickListener(FileActionClickListener(host,dialogThree, 0))
                        dialogThree.findViewById<TextView>(R.id.btn_no)!!.setOnClickListener(
                            DialogButtonListener2(dialogThree, 3))
                        dialogThree.show()
                    }
                } else {
                    // Video hide section
                    if (commonPreferenceUtils!!.getInt("isLockStatus", 0) == 0) {
                        val item = FileEntry().apply {
                            this.path = FavoriteFragment.mediaList!![host.pager!!.currentItem].path
                            this.type = FavoriteFragment.mediaList!![host.pager!!.currentItem].mediaType
                            this.id = FavoriteFragment.mediaList!![host.pager!!.currentItem].id
                        }
                        HiddenStore.entries.add(item)
                        host.showSecurityLockDialog()
                    } else {
                        val dialogFour = com.google.android.material.bottomsheet.BottomSheetDialog(BaseActivity.activity)

                        val dialogRect = DialogUtils.prepareDialog(dialogFour, 1)
                        BaseActivity.activity.window.decorView.getWindowVisibleDisplayFrame(dialogRect)

                        DialogUtils.setContent(0,dialogFour.window!!, dialogFour,
                            R.layout.dialog_gallery_lock_video,"Hide Video")

                        dialogFour.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)

                        DialogUtils.styleWindow(dialogFour, 2, R.color.transperent)
                            .setLayout((dialogRect.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

                        dialogFour.findViewById<TextView>(R.id.btn_yes)!!.setOnClickListener(FileActionClickListener(host,dialogFour, 1))
                        dialogFour.findViewById<TextView>(R.id.btn_no)!!.setOnClickListener(
                            DialogButtonListener2(dialogFour, 4))
                        dialogFour.show()
                    }
                }
            }

            // Edit action
            2 -> {
                val mediaItem = host.photoEntryDate!!
                val activity = BaseActivity.activity
                val imagePath = mediaItem.path
                val fileUri = Uri.fromFile(File(imagePath))

                val previousVmPolicy = StrictMode.getVmPolicy()
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                val intent = Intent(Intent.ACTION_EDIT)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(fileUri, "image/*")
                intent.putExtra("mimeType", "image/*")

                try {
                    // The chooser is started for a result with request code 108, which is the code
                    // the activity's result callback receives.
                    activity.startActivityForResult(
                        Intent.createChooser(intent, activity.getString(R.string.edit_via)),
                        108
                    )
                } finally {
                    StrictMode.setVmPolicy(previousVmPolicy)
                }
            }

            // Delete action
            3 -> {
                val commonPreferenceUtils = MainActivity.commonPreferenceUtils
                val mediaItem = host.photoEntryDate

                // Deletion has no lock check; yes gets code 2 for images or 3 for videos.
                if (!mediaItem!!.isVideo) {
                    // Image delete dialog
                    val dialogSeven = com.google.android.material.bottomsheet.BottomSheetDialog(BaseActivity.activity)

                    val dialogRect = DialogUtils.prepareDialog(dialogSeven, 1)
                    BaseActivity.activity.window.decorView.getWindowVisibleDisplayFrame(dialogRect)

                    DialogUtils.setContent(0, dialogSeven.window!!,dialogSeven,R.layout.dialog_gallery_delete_image,
                        "Hide Image")

                    dialogSeven.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)

                    DialogUtils.styleWindow(dialogSeven, 2, R.color.transperent)
                        .setLayout((dialogRect.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

                    dialogSeven.findViewById<TextView>(R.id.btn_yes)!!.setOnClickListener(FileActionClickListener(host,dialogSeven, 2))
                    dialogSeven.findViewById<TextView>(R.id.btn_no)!!.setOnClickListener(
                        DialogButtonListener2(dialogSeven, 7))
                    dialogSeven.show()
                } else {
                    // Video delete dialog
                    val dialogEight = com.google.android.material.bottomsheet.BottomSheetDialog(BaseActivity.activity)
                    val dialogRect = DialogUtils.prepareDialog(dialogEight, 1)
                    BaseActivity.activity.window.decorView.getWindowVisibleDisplayFrame(dialogRect)

                    DialogUtils.setContent(0,dialogEight.window!!,dialogEight,R.layout.dialog_gallery_delete_image,
                        "Hide Video")
                    dialogEight.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)

                    DialogUtils.styleWindow(dialogEight, 2, R.color.transperent)
                        .setLayout((dialogRect.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

                    dialogEight.findViewById<TextView>(R.id.btn_yes)!!.setOnClickListener(FileActionClickListener(host,dialogEight, 3))
                    dialogEight.findViewById<TextView>(R.id.btn_no)!!.setOnClickListener(
                        DialogButtonListener2(dialogEight, 8))
                    dialogEight.show()
                }
            }

            // Default: Remove favorite
            else -> {
                val pager = FavoriteFragment.pagerView
                // The position comes from FavoriteFragment.pagerView rather than host.pager and is
                // checked against the list bounds before any index is used.
                val selectedPosition = pager!!.currentPosition
                if (selectedPosition < 0 || selectedPosition >= FavoriteFragment.mediaList!!.size) {
                    Toast.makeText(BaseActivity.activity,"Invalid position",Toast.LENGTH_SHORT).show()
                    return
                }
                val selectedMedia = FavoriteFragment.mediaList!![selectedPosition]!! as MediaItem3
                // The list and adapter change only when the database reports a deletion, so a
                // failed delete leaves the shown list unchanged.
                val deleted = host.favMediaDatabase!!.deleteByPath(selectedMedia.path!!)
                if (deleted) {
                    FavoriteFragment.mediaList!!.removeAt(selectedPosition)
                    // After the removal, selection state and the adapter are refreshed,
                    // AlbumStore.themeChanged is set, and DispatchRunnable is given the updated
                    // list on a new thread.
                    FavoriteFragment.selectionState!!.refresh()
                    host.pagerAdapter!!.notifyDataSetChanged()
                    AlbumStore.themeChanged = true
                    Thread(DispatchRunnable(host, FavoriteFragment.mediaList!!)).start()
                } else {
                    Toast.makeText(BaseActivity.activity, "Failed to remove favorite entry from the database", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
