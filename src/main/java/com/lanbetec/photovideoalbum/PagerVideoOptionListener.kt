/*
 * Handles a tap on one entry of a vault video's bottom sheet, with the entry chosen by the option
 * index fixed at construction. Each branch sets AllFilesFragment.refreshPending. If the vault list
 * is non-empty, it takes the PhotoMedia at the pager's current position and copies its file, and
 * every branch then dismisses the dialog. Option 0 calls the pager's own copyFile. Option 1 stores
 * the file in pager.videofile and calls the static copyFileTo. Any other value copies into a trash
 * folder and records the source path.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.os.Build
import android.view.View
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo
import java.io.File

class PagerVideoOptionListener(
        private val pager: PagerAnimationViewPrivateVideo,
        private val dialog: BottomSheetDialog,
        private val option: Int
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            when (option) {
                0 -> {
                    // The flag is raised before the size check, so it is set even when nothing is
                    // copied.
                    AllFilesFragment.refreshPending = true
                    // An empty list skips the copy, but the dialog is still dismissed below; a
                    // non-empty vault video list is needed for any copy.
                    if (VideoPrivateHolder.mediaList.size > 0) {
                        // currentPosition is assumed to be a valid index into VideoPrivateHolder.mediaList, and each
                        // entry must be a PhotoMedia.
                        val video = VideoPrivateHolder.mediaList[pager.getCurrentPosition()] as PhotoMedia
                        val file = File(video.path)
                        // Both SDK branches build the same destination, hideVideoPath plus the
                        // source file name.
                        if (Build.VERSION.SDK_INT >= 30) {
                            //  android11
                            pager.copyFile(
                                file, File(
                                    StoragePaths.hideVideoPath,
                                    file.name
                                )
                            )
                        } else {
                            pager.copyFile(
                                file,
                                File(StoragePaths.hideVideoPath, file.name)
                            )
                        }
                    }
                    dialog.dismiss()
                }
                1 -> {
                    AllFilesFragment.refreshPending = true
                    if (VideoPrivateHolder.mediaList.size > 0) {
                        val video = VideoPrivateHolder.mediaList[pager.getCurrentPosition()] as PhotoMedia
                        // videofile is kept on the pager because copyFileTo receives the pager as
                        // well as the file.
                        pager.videofile = File(video.path)
                        // Same API 30 split as above; the video leaves the vault for the shared
                        // "Hide Video" folder, never the vault folder it sits in.
                        if (Build.VERSION.SDK_INT >= 30) {
                            //  android11
                            val dir = StoragePaths.hideVideoPath
                            PagerAnimationViewPrivateVideo.copyFileTo(
                                pager, pager.videofile!!,
                                File(dir, pager.videofile!!.name)
                            )
                        } else {
                            PagerAnimationViewPrivateVideo.copyFileTo(
                                pager, pager.videofile!!,
                                File(StoragePaths.hideVideoPath, pager.videofile!!.name)
                            )
                        }
                    }
                    dialog.dismiss()
                }
                else -> {
                    // Unlike options 0 and 1, this branch appends the absolute source path under
                    // the "oldPath" key after the copy.
                    AllFilesFragment.refreshPending = true
                    if (VideoPrivateHolder.mediaList.size > 0) {
                        val video = VideoPrivateHolder.mediaList[pager.getCurrentPosition()] as PhotoMedia
                        pager.videofile = File(video.path)
                        // On API 30 and above the destination is .Trash/Video under the app's
                        // private filesDir, read through pager.activity, which must be non-null or
                        // the !! throws. Below API 30, StoragePaths.trashVideoPath is used.
                        if (Build.VERSION.SDK_INT >= 30) {
                            //  android11
                            val dir = pager.activity!!.filesDir.toString() + File.separator +
                                ".Trash" + File.separator + "Video"
                            PagerAnimationViewPrivateVideo.copyFileTo(
                                pager, pager.videofile!!,
                                File(dir, pager.videofile!!.name)
                            )
                        } else {
                            // android below 11
                            PagerAnimationViewPrivateVideo.copyFileTo(
                                pager, pager.videofile!!,
                                File(StoragePaths.trashVideoPath, pager.videofile!!.name)
                            )
                        }
                        // The bin restores the file to where it was.
                        PreferenceUtils(pager.activity!!).addToStringList("oldPath", pager.videofile!!.absolutePath)
                    }
                    dialog.dismiss()
                }
            }
        }
    }
