/*
 * Each instance is one dialog button. Kinds 0 and 1 read the selection from ServiceLocator at
 * click time, while kind 2 works on the list it was built with. All file work goes through the
 * fragment's own delete, hide and copy methods.
 */
package com.lanbetec.photovideoalbum

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.view.View
import java.io.File

/**
 * The photos tab's selection dialogs: 0 deletes the selection, 1 hides it (images at once, videos
 * after their own question), 2 hides [items] (videos) without asking.
 */
class SelectionHandler(val fragment: AllFilesFragment, val dialog: Dialog?, val items: ArrayList<Any>?, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                dialog!!.dismiss()
                // path!! throws if a selected item has no path.
                for (item in ServiceLocator.selectedItems()) fragment.deleteFile(File(item.path!!))
                // From API 30 the system confirmation answers as request 123; before that the
                // files are gone already and the lists are cleaned the same way here.
                if (Build.VERSION.SDK_INT < 30) fragment.onActivityResult(123, Activity.RESULT_OK, null)
            }
            1 -> {
                dialog!!.dismiss()
                val images = ArrayList<Any>()
                val videos = ArrayList<Any>()
                // mediaType 3 is MediaStore's video type, and everything else counts as an image.
                for (item in ServiceLocator.selectedItems()) if (item.mediaType == 3) videos.add(item) else images.add(item)
                fragment.hideMedia(images, videos)
            }
            else -> {
                // From API 30 the vault lives under the app's private filesDir; on earlier
                // versions it is the hidden folder in shared storage.
                val videoDir = if (Build.VERSION.SDK_INT >= 30)
                    File(fragment.requireActivity().filesDir.toString() + File.separator + ".PhotoGallery" + File.separator + "Video")
                else File(StoragePaths.hiddenVideoPath)
                for (item in items!!) {
                    val source = File((item as PhotoMedia).path!!)
                    // The copy keeps the file name, so two videos with the same name land on the
                    // same target path.
                    fragment.copyFile(source, File(videoDir, source.name))
                    // The vault restores the video to where it was.
                    PreferenceUtils(fragment.requireActivity()).addToStringList("oldPath", source.absolutePath)
                }
            }
        }
    }
}
