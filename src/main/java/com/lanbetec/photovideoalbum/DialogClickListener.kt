/*
 * Handles a tap on one of three bottom-sheet choices for the item shown in the private image
 * pager, chosen by action. Action 0 copies the current file into a hide-image folder through the
 * pager's copyFile. Action 1 sends it to a hidden video folder and any other value sends it to a
 * trash video folder, both through copyFileAndRefresh. The item is read from
 * GlobalHolder.imageItems at the pager's currentPosition. Each branch sets
 * AllFilesFragment.refreshPending first and dismisses the dialog last.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.os.Build
import android.os.Environment
import android.view.View
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage
import java.io.File

class DialogClickListener(val pagerView: PagerAnimationViewPrivateImage, val dialog: BottomSheetDialog, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (this.action) {
            0 -> {
                // The refresh flag is raised even when the shared list is null or empty; in that
                // case only the dismiss follows.
                AllFilesFragment.refreshPending = true
                if (GlobalHolder.imageItems != null && GlobalHolder.imageItems!!.size > 0) {
                    // The item at the pager position must be a PhotoMedia; any other type makes
                    // this cast throw.
                    val mediaItem = GlobalHolder.imageItems!![this.pagerView.currentPosition] as PhotoMedia
                    val sourceFile = File(mediaItem.path)
                    // On API 30 (Android 11) and above the target is built under the public DCIM
                    // directory, e.g. DCIM/photo_Gallery/Hide Image/<name>; below it, StoragePaths
                    // supplies the folder, and the file keeps its own name either way.
                    if (Build.VERSION.SDK_INT >= 30) {
                        this.pagerView.copyFile(
                            sourceFile, File(
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "photo_Gallery" + File.separator + "Hide Image", sourceFile.name
                            )
                        )
                    } else {
                        this.pagerView.copyFile(sourceFile, File(StoragePaths.hideImagePath, sourceFile.name))
                    }
                }
                this.dialog.dismiss()
            }
            1 -> {
                AllFilesFragment.refreshPending = true
                if (GlobalHolder.imageItems != null && GlobalHolder.imageItems!!.size > 0) {
                    val mediaItem = GlobalHolder.imageItems!![this.pagerView.currentPosition] as PhotoMedia
                    // The source is stored on the pager's videofile field, and the copy calls
                    // below read it back from there.
                    this.pagerView.videofile = File(mediaItem.path)
                    // From API 30 the target lies under the app's own filesDir, in
                    // .PhotoGallery/Video; older versions use StoragePaths.hiddenVideoPath.
                    if (Build.VERSION.SDK_INT >= 30) {
                        PagerAnimationViewPrivateImage.copyFileAndRefresh(
                            pagerView,
                            this.pagerView.videofile!!,
                            File(
                                pagerView.activity!!.filesDir.toString() + File.separator + ".PhotoGallery" + File.separator + "Video", this.pagerView.videofile!!.name
                            )
                        )
                    } else {
                        PagerAnimationViewPrivateImage.copyFileAndRefresh(
                            pagerView,
                            this.pagerView.videofile!!,
                            File(StoragePaths.hiddenVideoPath, this.pagerView.videofile!!.name)
                        )
                    }
                }
                this.dialog.dismiss()
            }
            else -> {
                AllFilesFragment.refreshPending = true
                if (GlobalHolder.imageItems != null && GlobalHolder.imageItems!!.size > 0) {
                    val mediaItem = GlobalHolder.imageItems!![this.pagerView.currentPosition] as PhotoMedia
                    this.pagerView.videofile = File(mediaItem.path)
                    // From API 30 the trash copy goes under filesDir in .Trash/Video; older
                    // versions use StoragePaths.trashVideoPath.
                    if (Build.VERSION.SDK_INT >= 30) {
                        PagerAnimationViewPrivateImage.copyFileAndRefresh(
                            pagerView,
                            this.pagerView.videofile!!,
                            File(
                                pagerView.activity!!.filesDir.toString() + File.separator + ".Trash" + File.separator + "Video", this.pagerView.videofile!!.name
                            )
                        )
                    } else {
                        PagerAnimationViewPrivateImage.copyFileAndRefresh(pagerView, this.pagerView.videofile!!, File(StoragePaths.trashVideoPath, this.pagerView.videofile!!.name))
                    }
                    // The bin restores the file to where it was.
                    PreferenceUtils(pagerView.activity!!).addToStringList("oldPath", this.pagerView.videofile!!.absolutePath)
                }
                this.dialog.dismiss()
            }
        }
    }
}
