/*
 * Runs one of the private image viewer's actions, chosen by actionId, against the pager's current
 * item. Most actions open a bottom-sheet confirmation built the same way through DialogUtils:
 * prepare it against the display, set the layout, clear the sheet container's background, and size
 * the window to 80% of the display width. The yes and no buttons then go to listeners that carry
 * their own mode numbers. Editing launches a chooser for an external editor instead, the favourite
 * action swaps the shared icons and updates the database, and any other id shows item details.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.StrictMode
import android.view.View
import android.widget.TextView

import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage

import java.io.File

/**
 * actionId 0 closes the inside-file dialog, 1 hides, 2 edits, 3 opens the delete or remove
 * confirmation, 4 toggles the favourite, and any other value shows details.
 */
class GalleryActionClickListener(val pagerView: PagerAnimationViewPrivateImage, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.actionId) {
            0 -> {
                // Only dismisses; the !! throws if no inside-file dialog is held.
                this.pagerView.insideFileDialog!!.dismiss()
                return
            }
            1 -> {
                val currentItem = this.pagerView.currentItem!!
                // Images go straight to the hide confirmation, whose yes button hands the sheet to
                // DialogClickListener in mode 0.
                if (AllFilesFragment.isImageFile(currentItem.path)) {
                    val sheetDialog = BottomSheetDialog(this.pagerView.activity!!)
                    val displayRect = DialogUtils.prepareDialog(sheetDialog, 1)
                    DialogUtils.setContent(0, DialogUtils.fitToDisplay(this.pagerView.activity, displayRect, sheetDialog), sheetDialog, R.layout.dialog_gallery_lock_image, "Hide Image")
                    val bottomSheet = sheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                    if (bottomSheet != null) {
                        // The sheet container may be missing, so its background is cleared only
                        // when it is found.
                        bottomSheet.setBackgroundResource(android.R.color.transparent)
                    }
                    // -2 is WRAP_CONTENT for the height; the width is 80% of the display rect, so
                    // a 1080 px wide display gives 864 px.
                    DialogUtils.styleWindow(sheetDialog, 2, R.color.transperent).setLayout((displayRect.width() * 0.8).toInt(), -2)
                    (sheetDialog.findViewById<View>(R.id.btn_yes) as TextView).setOnClickListener(DialogClickListener(this.pagerView, sheetDialog, 0))
                    (sheetDialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(DialogButtonListener2(sheetDialog, 9))
                    sheetDialog.show()
                } else {
                    val preferenceUtils = MainActivity.commonPreferenceUtils!!
                    // A missing isLockStatus reads as 0, so until it holds another value a video
                    // tap shows the security dialog instead of the hide confirmation.
                    if ((preferenceUtils.target as SharedPreferences).getInt("isLockStatus", 0) == 0) {
                        // The shown video is queued (type 3) for the vault; repeated taps queue it
                        // again.
                        HiddenStore.entries.add(FileEntry(currentItem.path, 3, currentItem.mediaId))
                        val sheetDialog = BottomSheetDialog(this.pagerView.activity!!)
                        val displayRect = DialogUtils.prepareDialog(sheetDialog, 1)
                        // Here setContent also receives the sheet container id, and its result is
                        // used as that container; the other dialogs look the container up
                        // afterwards.
                        val bottomSheet = DialogUtils.setContent(0, DialogUtils.fitToDisplay(this.pagerView.activity, displayRect, sheetDialog), sheetDialog, R.layout.dialog_security, R.id.design_bottom_sheet)
                        if (bottomSheet != null) {
                            bottomSheet.setBackgroundResource(android.R.color.transparent)
                        }
                        DialogUtils.styleWindow(sheetDialog, 2, R.color.transperent).setLayout((displayRect.width() * 0.8).toInt(), -2)
                        val textView = sheetDialog.findViewById<View>(R.id.txt_title) as TextView
                        val selectedItem = this.pagerView.currentItem!!
                                        if (AllFilesFragment.isImageFile(selectedItem.path)) {
                            textView.setText(this.pagerView.resources.getString(R.string.set_security_lock_photos))
                        } else {
                            textView.setText(this.pagerView.resources.getString(R.string.set_security_lock_videos))
                        }
                        (sheetDialog.findViewById<View>(R.id.btn_yes) as TextView).setOnClickListener(DialogButtonListener2(sheetDialog, 13))
                        (sheetDialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(DialogButtonListener2(sheetDialog, 14))
                        sheetDialog.show()
                    } else {
                        // With a lock status set, videos get the hide confirmation, whose yes
                        // button uses DialogClickListener in mode 1.
                        val sheetDialog = BottomSheetDialog(this.pagerView.activity!!)
                        val displayRect = DialogUtils.prepareDialog(sheetDialog, 1)
                        DialogUtils.setContent(0, DialogUtils.fitToDisplay(this.pagerView.activity, displayRect, sheetDialog), sheetDialog, R.layout.dialog_gallery_lock_video, "Hide Video")
                        val bottomSheet = sheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                        if (bottomSheet != null) {
                            bottomSheet.setBackgroundResource(android.R.color.transparent)
                        }
                        DialogUtils.styleWindow(sheetDialog, 2, R.color.transperent).setLayout((displayRect.width() * 0.8).toInt(), -2)
                        (sheetDialog.findViewById<View>(R.id.btn_yes) as TextView).setOnClickListener(DialogClickListener(this.pagerView, sheetDialog, 1))
                        (sheetDialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(DialogButtonListener2(sheetDialog, 11))
                        sheetDialog.show()
                    }
                }
                return
            }
            2 -> {
                val str = this.pagerView.currentItem!!.path
                val activity = this.pagerView.activity!!
                val fromFile = Uri.fromFile(File(str))
                // A default VM policy lets the file:// uri be handed to the editor app
                val previousVmPolicy = StrictMode.getVmPolicy()
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                val intent = Intent("android.intent.action.EDIT")
                intent.addCategory("android.intent.category.DEFAULT")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(fromFile, "image/*")
                intent.putExtra("mimeType", "image/*")
                // The chooser's result comes back to the activity's onActivityResult under request
                // code 108.
                activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.edit_via)), 108)
                // The old policy is put back right after the launch, so the relaxed policy covers
                // only this startActivityForResult call.
                StrictMode.setVmPolicy(previousVmPolicy)
                return
            }
            3 -> {
                val currentPath = this.pagerView.currentItem!!.path
                // Only an mp4 extension, compared ignoring case, counts as video: clip.MP4 takes
                // the video branch, while clip.mkv or photo.jpg gets the image dialog.
                if (!File(currentPath).extension.equals("mp4", true)) {
                    val sheetDialog = BottomSheetDialog(this.pagerView.activity!!)
                    val displayRect = DialogUtils.prepareDialog(sheetDialog, 1)
                    DialogUtils.setContent(0, DialogUtils.fitToDisplay(this.pagerView.activity, displayRect, sheetDialog), sheetDialog, R.layout.dialog_gallery_delete_image, "Hide Image")
                    val bottomSheet = sheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                    if (bottomSheet != null) {
                        bottomSheet.setBackgroundResource(android.R.color.transparent)
                    }
                    DialogUtils.styleWindow(sheetDialog, 2, R.color.transperent).setLayout((displayRect.width() * 0.8).toInt(), -2)
                    (sheetDialog.findViewById<View>(R.id.btn_yes) as TextView).setOnClickListener(ActionClickListener(10, this.pagerView, sheetDialog))
                    (sheetDialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(DialogButtonListener2(sheetDialog, 10))
                    sheetDialog.show()
                } else {
                    val sheetDialog = BottomSheetDialog(this.pagerView.activity!!)
                    val displayRect = DialogUtils.prepareDialog(sheetDialog, 1)
                    DialogUtils.setContent(0, DialogUtils.fitToDisplay(this.pagerView.activity, displayRect, sheetDialog), sheetDialog, R.layout.dialog_gallery_remove_video, "Hide Video")
                    val bottomSheet = sheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                    if (bottomSheet != null) {
                        bottomSheet.setBackgroundResource(android.R.color.transparent)
                    }
                    DialogUtils.styleWindow(sheetDialog, 2, R.color.transperent).setLayout((displayRect.width() * 0.8).toInt(), -2)
                    (sheetDialog.findViewById<View>(R.id.btn_yes) as TextView).setOnClickListener(DialogClickListener(this.pagerView, sheetDialog, 2))
                    (sheetDialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(DialogButtonListener2(sheetDialog, 12))
                    sheetDialog.show()
                }
                return
            }
            4 -> {
                // A visible off icon means the item is not a favourite yet, so the icons are
                // swapped and the item is added; otherwise they swap back and the item is deleted.
                // The icons are static, so every viewer shares them.
                if (PagerAnimationViewPrivateImage.favOffIcon!!.visibility == View.VISIBLE) {
                    PagerAnimationViewPrivateImage.favOffIcon!!.visibility = View.GONE
                    PagerAnimationViewPrivateImage.favOnIcon!!.visibility = View.VISIBLE
                    this.pagerView.favMediaDatabase!!.addMedia(this.pagerView.currentItem!!)
                    return
                }
                PagerAnimationViewPrivateImage.favOffIcon!!.visibility = View.VISIBLE
                PagerAnimationViewPrivateImage.favOnIcon!!.visibility = View.GONE
                this.pagerView.favMediaDatabase!!.deleteMedia(this.pagerView.currentItem!!)
                return
            }
            else -> {
                // Details use the item that the static getItemAt returns for currentPosition, not
                // currentItem.
                PagerAnimationViewPrivateImage.popupMenuLayout!!.visibility = View.GONE
                val activity2 = this.pagerView.activity!!
                // getItemAt must return an item for currentPosition, or !! throws.
                val mediaItem = PagerAnimationViewPrivateImage.getItemAt(this.pagerView.currentPosition)!!
                MediaHelper.showDetails(activity2, mediaItem)
                return
            }
        }
    }
}
