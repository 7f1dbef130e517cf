/*
 * Handles a tap on one bottom-sheet option for the current photo selection, using the action code
 * fixed at construction. Copying and deleting both read the selection from
 * GlobalHolder.getSelectedPhotos(), then end the action bar mode and reload the private images
 * through the fragment. Clearing only resets the selection.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import java.io.File

// Action 0 copies the selected photos to the hidden folder, 1 clears the selection,
// any other value deletes the selected photos.
class DuplicateActionListener(
    private val fragment: GlobalHolder,
    private val dialog: BottomSheetDialog,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                fragment.selectionActive = false
                fragment.singleClickPending = false
                AllFilesFragment.refreshPending = true
                dialog.dismiss()
                val selected = GlobalHolder.getSelectedPhotos()
                AllFilesFragment.refreshPending = true
                // With an empty selection nothing is copied, and the action mode and image list
                // are left as they are; the dialog is still dismissed below.
                if (!selected.isEmpty()) {

                    for (selectedPhoto in selected) {
                        val path = selectedPhoto.path
                        val privateFiles = File(path)
                        // From API 30 the target is DCIM/photo_Gallery/Hide Image under public
                        // external storage; older versions use StoragePaths.hideImagePath. Each
                        // copy keeps the source name, so /a/IMG_1.jpg becomes .../Hide
                        // Image/IMG_1.jpg.
                        if (Build.VERSION.SDK_INT >= 30) {
                            val str5 =
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    .toString() + File.separator + "photo_Gallery" + File.separator + "Hide Image"
                            fragment.copyFile(
                                privateFiles,
                                File(str5, privateFiles.name)
                            )
                        } else {
                            fragment.copyFile(
                                privateFiles,
                                File(StoragePaths.hideImagePath, privateFiles.name)
                            )

                        }
                    }
                    GlobalHolder.actionBarController?.finish()
                    fragment.loadPrivateImages()
                }
                dialog.dismiss()

            }

            1 -> {
                fragment.clearSelection()
                GlobalHolder.actionBarController?.finish()
                dialog.dismiss()
            }

            else -> {
                // The selection is copied into a new list before any file is touched, so both
                // passes below walk the same photos.
                val privateFiles = ArrayList<PhotoMedia>(GlobalHolder.getSelectedPhotos())
                for (i2 in privateFiles.indices) {
                    // A failure on one file is caught and printed, so the remaining files are
                    // still deleted.
                    try {
                        val path = (privateFiles[i2] as PhotoMedia).path
                        val file = File(path)
                        file.delete()
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
                // The second pass removes the MediaStore image rows whose _data column equals each
                // path, so the system index drops them too. It runs even for files whose deletion
                // failed above.
                for (i3 in privateFiles.indices) {
                    val path2 = (privateFiles[i3] as PhotoMedia).path
                    val file2 = File(path2)
                    fragment.requireActivity().contentResolver.delete(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "_data=?",
                        arrayOf(file2.path)
                    )
                }
                GlobalHolder.actionBarController?.finish()
                fragment.loadPrivateImages()
                // The not-null assertion throws if the fragment has no bottom control layout.
                fragment.bottomControlLayout!!.visibility = View.GONE
                dialog.dismiss()
            }
        }
    }
}
