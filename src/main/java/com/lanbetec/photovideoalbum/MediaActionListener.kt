package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.os.Build
import android.view.View

import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView

import java.io.File

class MediaActionListener(
    @JvmField val pagerView: PagerAnimationView,
    @JvmField val dialog: BottomSheetDialog,
    @JvmField val actionType: Int
) : View.OnClickListener {

  override fun onClick(view: View) {

    when (actionType) {

      //Hide Image
      0 -> {
        // Set before the list check, so a refresh is requested even when nothing is copied.
        AllFilesFragment.refreshPending = true
        if (FolderAllImageActivity.mediaList != null && FolderAllImageActivity.mediaList!!.size > 0) {
          // The current pager position indexes mediaList, so it must be in range and hold a
          // PhotoEntryDate, or this throws.
          val file = File((FolderAllImageActivity.mediaList!![pagerView.getCurrentPosition()] as MediaItem3).path)
        // From Android 11 (R) the copy goes into .PhotoGallery/Image under the app's files
        // directory. Older versions use StoragePaths.hiddenImagePath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pagerView.copyFile(file, File(pagerView.activity!!.filesDir.toString() +
              File.separator + ".PhotoGallery" + File.separator + "Image", file.name))
          } else {
            pagerView.copyFile(file, File(StoragePaths.hiddenImagePath, file.name))
          }
        }
        // The dialog is dismissed in every branch, whether or not a copy started.
        dialog.dismiss()
      }

      //Hide Video
      1 -> {
        AllFilesFragment.refreshPending = true
        if (FolderAllImageActivity.mediaList != null && FolderAllImageActivity.mediaList!!.size > 0) {
          pagerView.videofile = File((FolderAllImageActivity.mediaList!![pagerView.getCurrentPosition()] as MediaItem3).path)
        // Same layout as for images, using Video and StoragePaths.hiddenVideoPath, but the copy is
        // started through copyFileAsync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PagerAnimationView.copyFileAsync(
              pagerView,
              pagerView.videofile!!,
              File(pagerView.activity!!.filesDir.toString() + File.separator + ".PhotoGallery" + File.separator + "Video",
                pagerView.videofile!!.name
              )
            )
          } else {
            PagerAnimationView.copyFileAsync(
              pagerView,
              pagerView.videofile!!,
              File(StoragePaths.hiddenVideoPath, pagerView.videofile!!.name)
            )
          }
          // The vault restores the video to where it was.
          PreferenceUtils(pagerView.activity!!).addToStringList("oldPath", pagerView.videofile!!.absolutePath)
        }
        dialog.dismiss()
      }

      //Delete Video
      else -> {
        // Every actionType other than 0 and 1 lands here. The target is .Trash/Video under the
        // files directory from R on, else StoragePaths.trashVideoPath.
        AllFilesFragment.refreshPending = true
        if (FolderAllImageActivity.mediaList != null && FolderAllImageActivity.mediaList!!.size > 0) {
          pagerView.videofile = File((FolderAllImageActivity.mediaList!![pagerView.getCurrentPosition()] as MediaItem3).path)

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PagerAnimationView.copyFileAsync(
              pagerView,
              pagerView.videofile!!,
              File(pagerView.activity!!.filesDir.toString() + File.separator + ".Trash" + File.separator + "Video",
                pagerView.videofile!!.name
              )
            )
          } else {
            PagerAnimationView.copyFileAsync(pagerView, pagerView.videofile!!, File(StoragePaths.trashVideoPath,
              pagerView.videofile!!.name
            )
            )
          }
          // The bin restores the file to where it was.
          PreferenceUtils(pagerView.activity!!).addToStringList("oldPath", pagerView.videofile!!.absolutePath)
        }
        dialog.dismiss()
      }
    }
  }
}
