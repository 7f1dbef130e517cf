/*
 * Handles button clicks in a bottom-sheet dialog shown over a favorites pager, sending the item at
 * pager.currentPosition to a hidden folder or to the trash. action picks the branch: 0 copies an
 * image to the hidden gallery, 1 moves a video there, 2 copies an image to the trash, and any
 * other value moves a video to the trash. On Android 11 (API 30) and above the target is under the
 * app's filesDir, and below that it comes from StoragePaths. Each branch sets
 * AllFilesFragment.refreshPending, adds the source's absolute path to the "oldPath" string list
 * and then dismisses the dialog.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.os.Build
import android.view.View

import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main

import java.io.File

/**
 * Built with the pager and the dialog it serves; action stays fixed for the life of the listener.
 */
class FileActionClickListener(private val pager: PagerAnimationViewFavorite_main, private val dialog: BottomSheetDialog, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
            // The refresh flag is set before the emptiness check, so it is raised even when
            // nothing is processed.
            AllFilesFragment.refreshPending = true

            // The guard checks only that the list is non-empty; currentPosition must still be a
            // valid index, and the entry must be a MediaItem3.
            if (FavoriteFragment.mediaList != null && FavoriteFragment.mediaList!!.size > 0) {

               val file = File((FavoriteFragment.mediaList!![pager.currentPosition] as MediaItem3).path)

                // Example: on API 30+, an image named a.jpg goes to
                // filesDir/.PhotoGallery/Image/a.jpg.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    pager.copyFile(
                        file, File(
                            App.instance.filesDir.toString()+ File.separator + ".PhotoGallery"+ File.separator + "Image", file.name
                        )
                    )
                }else{
                    pager.copyFile( file, File(StoragePaths.hiddenImagePath, file.name))
                }
                // The vault restores the file to where it was.
                PreferenceUtils(App.instance).addToStringList("oldPath", file.absolutePath)

            }
            // Runs whether or not a file was processed, so the sheet always closes.
            dialog.dismiss()
        }
            1 -> {
            AllFilesFragment.refreshPending = true

            if (FavoriteFragment.mediaList != null && FavoriteFragment.mediaList!!.size > 0) {

                // Stored on the pager, so pager.videofile keeps pointing at the last video handled
                // here.
                pager.videofile = File((FavoriteFragment.mediaList!![pager.currentPosition] as MediaItem3).path)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    pager.moveFile(
                        pager.videofile!!, File(
                            App.instance.filesDir.toString()+ File.separator + ".PhotoGallery"+ File.separator + "Video", pager.videofile!!.name
                        )
                    )
                }else{
                    pager.moveFile(pager.videofile!!, File(StoragePaths.hiddenVideoPath, pager.videofile!!.name))
                }
                // The vault restores the video to where it was.
                PreferenceUtils(App.instance).addToStringList("oldPath", pager.videofile!!.absolutePath)

            }
            dialog.dismiss()
        }
            2 -> {
            // Same flow as branch 0, but the target folder is .Trash/Image instead of
            // .PhotoGallery/Image.
            AllFilesFragment.refreshPending = true

            if (FavoriteFragment.mediaList != null && FavoriteFragment.mediaList!!.size > 0) {

                val file = File((FavoriteFragment.mediaList!![pager.currentPosition] as MediaItem3).path)

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    pager.copyFile(
                        file, File(
                            App.instance.filesDir.toString()+ File.separator + ".Trash"+ File.separator + "Image", file.name
                        )
                    )
                }else{
                    pager.copyFile( file, File(StoragePaths.trashImagePath, file.name))
                }
                // The bin restores the file to where it was.
                PreferenceUtils(App.instance).addToStringList("oldPath", file.absolutePath)
            }
            dialog.dismiss()
        }
            else -> {
            // Reached by any action other than 0, 1 or 2; moves the current video into
            // .Trash/Video.
            AllFilesFragment.refreshPending = true

            if (FavoriteFragment.mediaList != null && FavoriteFragment.mediaList!!.size > 0) {
                pager.videofile = File((FavoriteFragment.mediaList!![pager.currentPosition] as MediaItem3).path)
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    pager.moveFile(
                        pager.videofile!!, File(
                            App.instance.filesDir.toString()+ File.separator + ".Trash"+ File.separator + "Video", pager.videofile!!.name
                        )
                    )
                }else{
                    pager.moveFile(pager.videofile!!, File(StoragePaths.trashVideoPath, pager.videofile!!.name))
                }
                // The bin restores the file to where it was.
                PreferenceUtils(App.instance).addToStringList("oldPath", pager.videofile!!.absolutePath)
            }
            dialog.dismiss()
        }
    }
    }
}
