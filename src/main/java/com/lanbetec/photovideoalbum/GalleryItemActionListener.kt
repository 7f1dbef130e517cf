/*
 * Acts on the pager's current item when a view is clicked. Each hide or delete branch only builds
 * a bottom-sheet confirmation dialog. It wires that dialog's yes and no buttons to
 * ConfirmListener, ActionClickListener or DialogButtonListener with numeric codes, and those
 * listeners do the actual work. The edit branch launches a chooser for an EDIT intent while
 * StrictMode's VM policy is briefly relaxed. The favourite branch flips two static icons and
 * updates favMediaDatabase. Every branch reads shared state through `!!`: pagerView.currentItem,
 * pagerView.activity, MainActivity.commonPreferenceUtils and static fields of
 * PagerAnimationViewAllfile. That state must be set before any click arrives, or the click throws
 * a NullPointerException.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.StrictMode
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import java.io.File

/**
 * Handles one click. The action code fixed at construction picks the branch: 0 dismiss, 1 hide, 2
 * edit, 3 delete, 4 favourite, anything else shows the current item's details.
 */
class GalleryItemActionListener(@JvmField val pagerView: PagerAnimationViewAllfile, @JvmField val action: Int) : View.OnClickListener {
    /**
     * The action is fixed per listener, so one instance always runs the same branch, whatever view
     * it is attached to.
     */
    override fun onClick(view: View) {
        when (action) {
            // Throws if insideFileDialog has not been set on the pager yet.
            0 -> pagerView.insideFileDialog!!.dismiss()

            // Images go straight to a hide confirmation. For anything else the stored isLockStatus
            // decides the dialog: 0 means the security-setup dialog, and any other value means the
            // hide-video confirmation.
            1 -> {
                val isLock = MainActivity.commonPreferenceUtils
                // The image or video decision and the lock-setup title further down both check
                // currentItem.
                if (PagerAnimationViewAllfile.isImageFile(pagerView.currentItem!!.path)) {
                    val dialog = BottomSheetDialog(pagerView.activity!!)
                    // Every dialog in this class is built in the same sequence: prepareDialog,
                    // fitToDisplay, setContent, then styleWindow. The value p is kept because its
                    // width() later sizes the window to 80% of it; for example, a width of 1080
                    // becomes 864, with the height left as wrap-content.
                    val p = DialogUtils.prepareDialog(dialog, 1)
                    DialogUtils.setContent(0, DialogUtils.fitToDisplay(pagerView.activity, p, dialog), dialog, R.layout.dialog_gallery_lock_image, "Hide Image")
                    val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                    // The design_bottom_sheet view may not be found, so its background is made
                    // transparent only when it exists.
                    if (bottomSheet != null) {
                        bottomSheet.setBackgroundResource(android.R.color.transparent)
                    }
                    DialogUtils.styleWindow(dialog, 2, R.color.transperent).setLayout(
                        (p.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

                    val yesbt = dialog.findViewById<View>(R.id.btn_yes) as TextView
                    // Confirming is delegated to ConfirmListener with code 0, which is given both
                    // the pager and the dialog. The code is 1 for the hide-video dialog and 2 for
                    // the remove-video dialog.
                    yesbt.setOnClickListener(ConfirmListener(pagerView, dialog, 0))

                    val nobt = dialog.findViewById<View>(R.id.btn_no) as TextView
                    nobt.setOnClickListener(DialogButtonListener(dialog, 21))

                    dialog.show()
                } else {
                    // The flag is read from the SharedPreferences behind commonPreferenceUtils; a
                    // missing key counts as 0.
                    if ((MainActivity.commonPreferenceUtils!!.target as SharedPreferences).getInt("isLockStatus", 0) == 0) {
                        // The item is added to HiddenStore.entries before the dialog is even
                        // shown. Nothing in this branch takes it out again if the user taps no.
                        HiddenStore.entries.add(FileEntry(pagerView.currentItem!!.path, pagerView.currentItem!!.mediaType, pagerView.currentItem!!.mediaId))
                        val dialog = BottomSheetDialog(pagerView.activity!!)
                        val p = DialogUtils.prepareDialog(dialog, 1)
                        // This setContent overload is given the bottom-sheet id and returns that
                        // view directly, so no separate findViewById is needed here.
                        val bottomSheet = DialogUtils.setContent(
                            0, DialogUtils.fitToDisplay(pagerView.activity, p, dialog), dialog, R.layout.dialog_security, R.id.design_bottom_sheet
                        )
                        if (bottomSheet != null) {
                            bottomSheet.setBackgroundResource(android.R.color.transparent)
                        }
                        DialogUtils.styleWindow(dialog, 2, R.color.transperent)
                            .setLayout((p.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

                        val txttitle = dialog.findViewById<View>(R.id.txt_title) as TextView
                        // The title is chosen from the current item.
                        if (PagerAnimationViewAllfile.isImageFile(pagerView.currentItem!!.path)) {
                            txttitle.text = pagerView.resources.getString(R.string.set_security_lock_photos)
                        } else {
                            txttitle.text = pagerView.resources.getString(R.string.set_security_lock_videos)
                        }

                        val yesbt = dialog.findViewById<View>(R.id.btn_yes) as TextView
                        // Both buttons of the security dialog get only DialogButtonListener codes
                        // (25 and 26); neither is given the pager or the item.
                        yesbt.setOnClickListener(DialogButtonListener(dialog, 25))

                        val nobt = dialog.findViewById<View>(R.id.btn_no) as TextView
                        nobt.setOnClickListener(DialogButtonListener(dialog, 26))

                        dialog.show()
                    } else {
                        val dialog = BottomSheetDialog(pagerView.activity!!)
                        val p = DialogUtils.prepareDialog(dialog, 1)
                        DialogUtils.setContent(0, DialogUtils.fitToDisplay(pagerView.activity, p, dialog), dialog, R.layout.dialog_gallery_lock_video, "Hide Video")
                        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                        if (bottomSheet != null) {
                            bottomSheet.setBackgroundResource(android.R.color.transparent)
                        }
                        DialogUtils.styleWindow(dialog, 2, R.color.transperent)
                            .setLayout((p.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

                        val yesbt = dialog.findViewById<View>(R.id.btn_yes) as TextView
                        yesbt.setOnClickListener(ConfirmListener(pagerView, dialog, 1))

                        val nobt = dialog.findViewById<View>(R.id.btn_no) as TextView
                        nobt.setOnClickListener(DialogButtonListener(dialog, 23))

                        dialog.show()
                    }
                }
            }

            2 -> {
                val fileapp = pagerView.currentItem!!.path
                val activity = pagerView.activity!!
                val path = Uri.fromFile(File(fileapp))
                val contentUri = path
                val previousVmPolicy = StrictMode.getVmPolicy()
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                val intent = Intent("android.intent.action.EDIT")
                intent.addCategory("android.intent.category.DEFAULT")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(contentUri, "image/*")
                intent.putExtra("mimeType", "image/*")
                // Request code 108 marks this edit in the activity's result callback.
                activity.startActivityForResult(
                    Intent.createChooser(intent, activity.getString(R.string.edit_via)),
                    108
                )
                // Restoring the saved policy limits the relaxation to this one launch.
                StrictMode.setVmPolicy(previousVmPolicy)
            }

            // Here the dialog is chosen by file extension rather than isImageFile. Only "mp4" in
            // any letter case counts as video, so "clip.MP4" gets the remove-video dialog and
            // "clip.mkv" gets the delete-image dialog.
            3 -> {
                val isLock1 = MainActivity.commonPreferenceUtils
                val filename = pagerView.currentItem!!.path
                // Throws if the current item's path is null.
                if (!File(filename!!).extension.equals("mp4", true)) {
                    val dialog = BottomSheetDialog(pagerView.activity!!)
                    val p = DialogUtils.prepareDialog(dialog, 1)
                    DialogUtils.setContent(0, DialogUtils.fitToDisplay(pagerView.activity, p, dialog), dialog, R.layout.dialog_gallery_delete_image, "Hide Image")
                    val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                    if (bottomSheet != null) {
                        bottomSheet.setBackgroundResource(android.R.color.transparent)
                    }
                    DialogUtils.styleWindow(dialog, 2, R.color.transperent).setLayout(
                        (p.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

                    val yesbt = dialog.findViewById<View>(R.id.btn_yes) as TextView
                    // Image deletion goes through ActionClickListener with code 7, while the video
                    // branch below uses ConfirmListener with code 2.
                    yesbt.setOnClickListener(ActionClickListener(7, pagerView, dialog))

                    val nobt = dialog.findViewById<View>(R.id.btn_no) as TextView
                    nobt.setOnClickListener(DialogButtonListener(dialog, 22))

                    dialog.show()
                } else {
                    val dialog = BottomSheetDialog(pagerView.activity!!)
                    val p = DialogUtils.prepareDialog(dialog, 1)
                    DialogUtils.setContent(0, DialogUtils.fitToDisplay(pagerView.activity, p, dialog), dialog, R.layout.dialog_gallery_remove_video, "Hide Video")
                    val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                    if (bottomSheet != null) {
                        bottomSheet.setBackgroundResource(android.R.color.transparent)
                    }
                    DialogUtils.styleWindow(dialog, 2, R.color.transperent).setLayout(
                        (p.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

                    val yesbt = dialog.findViewById<View>(R.id.btn_yes) as TextView
                    yesbt.setOnClickListener(ConfirmListener(pagerView, dialog, 2))

                    val nobt = dialog.findViewById<View>(R.id.btn_no) as TextView
                    nobt.setOnClickListener(DialogButtonListener(dialog, 24))
                    dialog.show()
                }
            }

            // The favourite state is taken from the off icon, where visibility 0 means
            // View.VISIBLE. If the off icon is showing, the icons swap and the item is added;
            // otherwise they swap back and the item is removed. The icons are static fields, so
            // they are shared with every other place that sets them.
            4 -> {
                if (PagerAnimationViewAllfile.favOffIcon!!.visibility == 0) {
                    PagerAnimationViewAllfile.favOffIcon!!.visibility = ImageView.GONE
                    PagerAnimationViewAllfile.favOnIcon!!.visibility = ImageView.VISIBLE
                    pagerView.favMediaDatabase!!.addMedia(pagerView.currentItem!!)
                } else {
                    PagerAnimationViewAllfile.favOffIcon!!.visibility = ImageView.VISIBLE
                    PagerAnimationViewAllfile.favOnIcon!!.visibility = ImageView.GONE
                    pagerView.favMediaDatabase!!.deleteMedia(pagerView.currentItem!!)
                }
            }

            else -> {
                // Any unlisted action code lands here. The popup is hidden before the item's
                // details show, and getMediaItem returning null throws.
                PagerAnimationViewAllfile.popupMenu!!.visibility = View.GONE
                val app = App.instance
                // The details are looked up by the pager's current position through getMediaItem,
                // not taken from currentItem.
                MediaHelper.showDetails(
                    pagerView.activity!!, PagerAnimationViewAllfile.getMediaItem(
                        pagerView.getCurrentPosition()
                    )!!
                )
            }
        }
    }
}
