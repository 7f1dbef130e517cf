/*
 * Handles taps on the private-video pager screen according to the action number. Action 0
 * dismisses the inside-file dialog, 1 offers to hide or lock the current item, 2 opens an editor
 * chooser for it, 3 asks to remove or delete it, 4 toggles its favourite state, and any other
 * value shows its details. Every confirmation dialog in actions 1 and 3 is built in the same
 * order: prepareDialog yields a Rect, setContent fills the display-fitted dialog, the sheet
 * background is made transparent, the window is sized, the yes and no buttons get listeners
 * carrying a numeric code, and then the dialog is shown.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Rect
import android.net.Uri
import android.os.StrictMode
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo
import java.io.File

class PagerActionClickListener(
    val pagerView: PagerAnimationViewPrivateVideo,
    val action: Int
) : View.OnClickListener {
    /**
     * The action is fixed at construction, so each instance always runs the same branch.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                this.pagerView.insideFileDialog!!.dismiss()
            }

            1 -> {
                MainActivity.commonPreferenceUtils
                // Image paths always get the hide-image dialog, whatever the lock status; only
                // non-image paths go on to read isLockStatus below.
                if (PagerAnimationViewPrivateVideo.isImageFile(this.pagerView.currentItem!!.path)) {
                    var dialog = BottomSheetDialog(this.pagerView.activity!!)
                    // The returned Rect supplies the width used when the window is sized further
                    // down.
                    var rect: Rect = DialogUtils.prepareDialog(dialog, 1)
                    DialogUtils.setContent(
                        0,
                        DialogUtils.fitToDisplay(
                            this.pagerView.activity,
                            rect,
                            dialog
                        ),
                        dialog,
                        (R.layout.dialog_gallery_lock_image),
                        "Hide Image"
                    )
                    val transparentInt = android.R.color.transparent
                    val findViewById =
                        dialog.findViewById<View>(R.id.design_bottom_sheet)
                    findViewById?.setBackgroundResource(transparentInt)
                    // The window is 80% of the rect's width, truncated, and wraps its content in
                    // height (-2 is WRAP_CONTENT). For example, a rect 1080 pixels wide gives a
                    // window 864 pixels wide.
                    DialogUtils.styleWindow(
                        dialog,
                        2,
                        R.color.transperent
                    ).setLayout((rect.width() * 0.8).toInt(), -2)
                    var textView: TextView = dialog.findViewById<View>(R.id.btn_yes) as TextView
                    // The yes button goes to PagerVideoOptionListener with option 0, which
                    // receives pagerView and this dialog. The no button gets DialogButtonListener2
                    // with code 15.
                    textView.setOnClickListener(
                        PagerVideoOptionListener(
                            this.pagerView,
                            dialog,
                            0
                        )
                    )
                    (dialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(
                        DialogButtonListener2(
                            dialog,
                            15
                        )
                    )
                    dialog.show()

                } else if ((MainActivity.commonPreferenceUtils!!.target as SharedPreferences)
                        .getInt("isLockStatus", 0) == 0
                ) {
                    // The shown item is queued for the vault on every pass through this branch, even
                    // if the user then dismisses the dialog.
                    val queued = this.pagerView.currentItem!!
                    // getInt defaults to 0, so a missing isLockStatus key also leads here. Image
                    // paths already took the first branch, so for an unchanged current item the
                    // type recorded here is 3.
                    HiddenStore.entries.add(FileEntry(queued.path, if (PagerAnimationViewPrivateVideo.isImageFile(queued.path)) 1 else 3, queued.mediaId))
                    var dialog = BottomSheetDialog(this.pagerView.activity!!)
                    var rect: Rect = DialogUtils.prepareDialog(
                        dialog, 1
                    )
                    // Unlike the other dialogs, this call passes R.id.design_bottom_sheet as its
                    // last argument, and the view it returns is the one given the transparent
                    // background. If it returns null, the background is left as it is.
                    var viewById: View? = DialogUtils.setContent(
                        0,
                        DialogUtils.fitToDisplay(
                            this.pagerView.activity,
                            rect,
                            dialog
                        ),
                        dialog,
                        (R.layout.dialog_security),
                        R.id.design_bottom_sheet
                    )
                    val transparentInt = android.R.color.transparent
                    var findViewById = viewById
                    if (findViewById != null) {
                        findViewById.setBackgroundResource(transparentInt)
                    }
                    DialogUtils.styleWindow(
                        dialog,
                        2,
                        R.color.transperent
                    ).setLayout((rect.width() * 0.8).toInt(), -2)
                    var textView1: TextView = dialog.findViewById<View>(R.id.txt_title) as TextView
                    // Image paths took the first branch, so this normally picks the videos text.
                    // The photos text appears only if isImageFile answers differently for the same
                    // path.
                    if (PagerAnimationViewPrivateVideo.isImageFile(
                            this.pagerView.currentItem!!.path
                        )
                    ) {
                        textView1.text =
                            (this.pagerView.resources.getString(R.string.set_security_lock_photos))
                    } else {
                        textView1.text =
                            (this.pagerView.resources.getString(R.string.set_security_lock_videos))
                    }
                    (dialog.findViewById<View>(R.id.btn_yes) as TextView).setOnClickListener(
                        DialogButtonListener2(
                            dialog,
                            19
                        )
                    )
                    (dialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(
                        DialogButtonListener2(
                            dialog,
                            20
                        )
                    )
                    // Both buttons of this dialog were wired to DialogButtonListener2, yes with
                    // code 19 and no with code 20, so this dialog never passes pagerView on.
                    dialog.show()
                } else {
                    // This branch is reached for non-image paths when isLockStatus is not 0. It
                    // shows the hide-video dialog, whose yes button goes to
                    // PagerVideoOptionListener option 1 and whose no button goes to
                    // DialogButtonListener2 code 17.
                    var dialog = BottomSheetDialog(this.pagerView.activity!!)
                    var rect: Rect = DialogUtils.prepareDialog(
                        dialog, 1
                    )
                    DialogUtils.setContent(
                        0,
                        DialogUtils.fitToDisplay(
                            this.pagerView.activity,
                            rect,
                            dialog
                        ),
                        dialog,
                        (R.layout.dialog_gallery_lock_video),
                        "Hide Video"
                    )
                    val transparentInt = android.R.color.transparent
                    var findViewById = dialog.findViewById<View>(R.id.design_bottom_sheet)
                    if (findViewById != null) {
                        findViewById.setBackgroundResource(transparentInt)
                    }
                    DialogUtils.styleWindow(
                        dialog,
                        2,
                        R.color.transperent
                    ).setLayout((rect.width() * 0.8).toInt(), -2)
                    var textView2: TextView = dialog.findViewById<View>(R.id.btn_yes) as TextView
                    textView2.setOnClickListener(
                        PagerVideoOptionListener(
                            this.pagerView,
                            dialog,
                            1
                        )
                    )
                    (dialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(
                        DialogButtonListener2(
                            dialog,
                            17
                        )
                    )
                    dialog.show()
                }
            }

            2 -> {
                var path = this.pagerView.currentItem!!.path
                var activity = this.pagerView.activity!!
                var fileUri: Uri? =
                    Uri.fromFile(File(path))
                // Relaxes the VM policy so a file:// Uri can be handed to another app
                var build: StrictMode.VmPolicy = StrictMode.VmPolicy.Builder().build()
                // This must run before startActivityForResult. The policy is process-wide, so
                // the one before is put back after the call.
                val previousVmPolicy = StrictMode.getVmPolicy()
                StrictMode.setVmPolicy(build)

                // This is an ACTION_EDIT intent in the default category, so the chooser lists apps
                // that declare they can edit the given type.
                var editIntent: Intent = Intent("android.intent.action.EDIT")
                editIntent.addCategory("android.intent.category.DEFAULT")
                editIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                editIntent.setDataAndType(fileUri, "image/*")
                editIntent.putExtra("mimeType", "image/*")
                // The chosen app's result comes back to this activity's onActivityResult with
                // request code 108.
                activity.startActivityForResult(
                    Intent.createChooser(
                        editIntent,
                        activity.getString(R.string.edit_via)
                    ),
                    108
                )
                StrictMode.setVmPolicy(previousVmPolicy)
            }

            3 -> {
                MainActivity.commonPreferenceUtils
                // The extension match ignores case. For example, "clip.MP4" gets the remove-video
                // dialog, while "clip.mkv" or "photo.jpg" fall through to the delete-image dialog
                // below.
                if (File(this.pagerView.currentItem!!.path).extension.equals(
                        "mp4",
                        true
                    )
                ) {
                    var dialog = BottomSheetDialog(this.pagerView.activity!!)
                    var rect: Rect = DialogUtils.prepareDialog(
                        dialog, 1
                    )
                    DialogUtils.setContent(
                        0,
                        DialogUtils.fitToDisplay(
                            this.pagerView.activity,
                            rect,
                            dialog
                        ),
                        dialog,
                        (R.layout.dialog_gallery_remove_video),
                        "Hide Video"
                    )
                    val transparentInt = android.R.color.transparent
                    var findViewById = dialog.findViewById<View>(R.id.design_bottom_sheet)
                    if (findViewById != null) {
                        findViewById.setBackgroundResource(transparentInt)
                    }
                    DialogUtils.styleWindow(
                        dialog,
                        2,
                        R.color.transperent
                    ).setLayout((rect.width() * 0.8).toInt(), -2)
                    var textView3: TextView = dialog.findViewById<View>(R.id.btn_yes) as TextView
                    // The yes button goes to PagerVideoOptionListener option 2, and the no button
                    // goes to DialogButtonListener2 code 18.
                    textView3.setOnClickListener(
                        PagerVideoOptionListener(
                            this.pagerView,
                            dialog,
                            2
                        )
                    )
                    (dialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(
                        DialogButtonListener2(
                            dialog,
                            18
                        )
                    )
                    dialog.show()
                } else {
                    var dialog = BottomSheetDialog(this.pagerView.activity!!)
                    var rect: Rect = DialogUtils.prepareDialog(
                        dialog, 1
                    )
                    DialogUtils.setContent(
                        0,
                        DialogUtils.fitToDisplay(
                            this.pagerView.activity,
                            rect,
                            dialog
                        ),
                        dialog,
                        (R.layout.dialog_gallery_delete_image),
                        "Hide Image"
                    )
                    val transparentInt = android.R.color.transparent
                    var findViewById = dialog.findViewById<View>(R.id.design_bottom_sheet)
                    if (findViewById != null) {
                        findViewById.setBackgroundResource(transparentInt)
                    }
                    DialogUtils.styleWindow(
                        dialog,
                        2,
                        R.color.transperent
                    ).setLayout((rect.width() * 0.8).toInt(), -2)
                    var textView4: TextView = dialog.findViewById<View>(R.id.btn_yes) as TextView
                    // Here the yes button goes to ActionClickListener code 11 along with
                    // pagerView, and the no button goes to DialogButtonListener2 code 16.
                    textView4.setOnClickListener(
                        ActionClickListener(
                            11,
                            this.pagerView,
                            dialog
                        )
                    )
                    (dialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(
                        DialogButtonListener2(
                            dialog,
                            16
                        )
                    )
                    dialog.show()
                }
            }

            4 -> {
                var imageView: ImageView? =
                    PagerAnimationViewPrivateVideo.favOffIcon
                // Visibility 0 is View.VISIBLE and 8 is View.GONE. The off icon's visibility alone
                // decides between adding and deleting, so the two icons must stay in step with the
                // favourites database.
                if (imageView!!.visibility == 0) {
                    imageView.visibility = 8
                    var onIcon: ImageView? =
                        PagerAnimationViewPrivateVideo.favOnIcon
                    onIcon!!.visibility = 0
                    var favMediaDatabase: FavoriteDatabase? =
                        this.pagerView.favMediaDatabase
                    var media: PhotoMedia? = this.pagerView.currentItem
                    // This runs after the icons are swapped; a null database or a null current
                    // item throws here.
                    favMediaDatabase!!.addMedia(media!!)
                } else {
                    var offIcon: ImageView? =
                        PagerAnimationViewPrivateVideo.favOffIcon
                    offIcon!!.visibility = 0
                    var onIcon: ImageView? =
                        PagerAnimationViewPrivateVideo.favOnIcon
                    onIcon!!.visibility = 8
                    var favMediaDatabase: FavoriteDatabase? =
                        this.pagerView.favMediaDatabase
                    var media: PhotoMedia? = this.pagerView.currentItem
                    favMediaDatabase!!.deleteMedia(media!!)
                }
            }

            else -> {

                // Hides the popup menu (8 is GONE) before the details open.
                PagerAnimationViewPrivateVideo.popupMenu!!.visibility = 8
                var app = App.instance
                var activity = this.pagerView.activity!!
                // The details item comes from the static getItemAt at the pager's current
                // position, not from currentItem; a null result throws.
                var media = PagerAnimationViewPrivateVideo.getItemAt(this.pagerView.getCurrentPosition())!!
                MediaHelper.showDetails(activity, media)
            }
        }
    }
}
