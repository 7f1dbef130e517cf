/*
 * A single click handler whose behaviour is picked by the integer mode given at construction, with
 * target and holder cast to the types each branch expects, so a caller that pairs a mode with the
 * wrong objects gets a ClassCastException on click. The branches fall into four groups. One
 * toggles an album item in a selection capped at 500. Several clear a selection, invalidate an
 * action-bar callback and dismiss a BottomSheetDialog. One moves selected images into a hidden
 * folder and restores the rest. The others rename a media file from an EditText's text. Most
 * branches read or write companion fields on other classes, such as
 * FolderAllImageActivity.mediaAdapter or PagerAnimationView.pendingKey, and those fields must be
 * set before the click or the non-null assertions throw.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.content.IntentSender
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity
import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo
import java.io.File

/**
 * mode selects the branch in onClick; target and holder are stored untyped and their meaning
 * depends on mode, for example a FolderSelector plus an AlbumItemViewHolder for modes 0 and 3, or
 * an EditText plus a pager view for modes 10 to 13.
 */
class ConfirmClickListener2(val mode: Int, val target: Any, val holder: Any) : View.OnClickListener {

    /**
     * The clicked view v is never read; everything comes from the three constructor values and
     * from companion fields of the classes each branch casts to.
     */
    override fun onClick(v: View) {
        // ref is shared by mode 4, which uses it for the hidden image directory, and modes 10 to
        // 13, which use it for the renamed file.
        var ref: File
        // Only mode 4 assigns and reads selected.
        val selected: ArrayList<MediaItem3?>
        when (mode) {
            0 -> {
                val adpt = target as FolderSelector
                val item = holder as AlbumItemViewHolder
                // Mode 0 and mode 3 run the same toggle; the only difference is that mode 0
                // asserts items is non-null with !! before indexing.
                if (adpt.selectionMode != 0) {
                    // The item under the clicked holder is found by adapterPosition; if it is
                    // already selected it is removed and its check mark hidden, otherwise it is
                    // added if room remains.
                    if (adpt.filteredItems.contains(adpt.items!![item.adapterPosition])) {
                        adpt.filteredItems.remove(adpt.items!![item.adapterPosition])
                        item.selectorImage.visibility = View.GONE
                    } else if (adpt.filteredItems.size <= 499) {
                        adpt.filteredItems.add(adpt.items!![item.adapterPosition] as MediaItem3)
                        item.selectorImage.visibility = View.VISIBLE
                    } else {
                        App.showSelectionLimitToast(adpt.activity)
                    }
                }
                // The listener is notified whether or not selection mode was on, so it also
                // handles a plain tap that opens the item.
                adpt.listener.onItemClick(item.adapterPosition)
            }


            // Clears the favourite selection by swapping in a new empty list, then rebuilds the
            // limited list before the fragment refreshes its UI and reloads media, so the refresh
            // sees the cleared state.
            1 -> {
                val fav = target as FavoriteFragment
                val hold = holder as BottomSheetDialog
                // The companion selectionState must be non-null here, or the !! throws before the
                // dialog is dismissed.
                val state = FavoriteFragment.selectionState!!
                state.filteredItems = ArrayList<Any?>()
                state.rebuildLimitedList()
                fav.refreshSelectionUi()
                fav.loadMediaList()
                hold.dismiss()

            }

            // Same clear-and-refresh sequence as mode 1, applied to FavoriteMediaActivity's shared
            // folderSelector, with the list refreshed before the selection state is updated.
            2 -> {
                val act = target as FavoriteMediaActivity
                val dlg = holder as BottomSheetDialog
                val state = FavoriteMediaActivity.folderSelector!!
                state.filteredItems = ArrayList<Any?>()
                state.rebuildLimitedList()
                act.refreshMediaList()
                act.updateSelectionState()
                dlg.dismiss()
            }

            3 -> {
                val selector = target as FolderSelector
                val itemHolder = holder as AlbumItemViewHolder
                // Selection is toggled only when selectionMode is non-zero. The listener below is
                // always called.
                if (selector.selectionMode != 0) {
                    if (selector.filteredItems.contains(selector.items[itemHolder.adapterPosition])) {
                        selector.filteredItems.remove(selector.items[itemHolder.adapterPosition])
                        itemHolder.selectorImage.visibility = View.GONE
                    } else if (selector.filteredItems.size <= 499) {
                        selector.filteredItems.add(selector.items[itemHolder.adapterPosition] as MediaItem3)
                        itemHolder.selectorImage.visibility = View.VISIBLE
                    } else {
                        App.showSelectionLimitToast(selector.activity)
                    }
                }

                selector.listener.onItemClick(itemHolder.adapterPosition)
            }

            // Works on the selection held by the shared FolderAllImageActivity.mediaAdapter, which
            // must be non-null; the BottomSheetDialog in holder is dismissed whichever path is
            // taken.
            4 -> {
                selected = ArrayList()
                // With an empty selection no lists are built and only the no-item toast appears.
                if (!FolderAllImageActivity.mediaAdapter!!.filteredItems.isEmpty()) {
                    val activity = target as FolderAllImageActivity

                    // The selected items are copied into a separate list before being split, so
                    // the adapter's own list is not iterated while files move.
                    selected.addAll(FolderAllImageActivity.mediaAdapter!!.filteredItems as ArrayList<MediaItem3?>)
                    val moveList = ArrayList<MediaItem3?>()
                    val restoreList = ArrayList<MediaItem3?>()

                    for (item3 in selected) {
                        // Images are moved. Everything else goes to the restore list, including
                        // null entries.
                        if (item3 != null && !item3.isVideo) moveList.add(item3) else restoreList.add(item3)
                    }

                    if (moveList.isEmpty() && restoreList.isEmpty()) {
                        App.showToast(activity.getString(R.string.err_no_item_selected_for_move))
                    } else {


                        // When at least one image is present, every image is moved first and the
                        // restore list is handled afterwards; without images only the restore call
                        // runs.
                        if (moveList.isNotEmpty()) {
                            // The flag is set only when images are moved, not for a restore-only
                            // selection.
                            AllFilesFragment.refreshPending = true
                            if (moveList.isNotEmpty()) {
                                for (media3 in moveList) {
                                    // Each image must carry a non-null path, or the !! throws
                                    // partway through the loop after earlier files have already
                                    // moved.
                                    val filePath = media3!!.path!!
                                    val oldFile = File(filePath)

                                    // From API 30 the target is inside the app's files directory.
                                    // For example, "<filesDir>/.PhotoGallery/Image/IMG_1.jpg"
                                    // keeps the original file name. Older versions use
                                    // StoragePaths.hiddenImagePath instead.
                                    if (Build.VERSION.SDK_INT >= 30) {
                                        ref = File(
                                            "${activity.filesDir}${File.separator}.PhotoGallery${File.separator}Image"
                                        )
                                        // The destination keeps the source's file name, so
                                        // File(ref, "IMG_1.jpg") resolves inside the
                                        // .PhotoGallery/Image directory.
                                        activity.moveFile(oldFile, File(ref, oldFile.name))
                                    } else {
                                        activity.moveFile(oldFile, File(StoragePaths.hiddenImagePath, oldFile.name))
                                    }
                                }
                            }
                            if (restoreList.isNotEmpty()) {
                                // Non-image entries are passed to restoreFromTrash as one batch
                                // once the moves finish.
                                activity.restoreFromTrash(restoreList as ArrayList<MediaItem3>)
                            }
                        } else if (restoreList.isNotEmpty()) {
                            activity.restoreFromTrash(restoreList as ArrayList<MediaItem3>)
                        }
                    }
                } else {
                    // Same toast as the empty case above, reached when the adapter's selection is
                    // empty.
                    App.showToast((target as FolderAllImageActivity).getString(R.string.err_no_item_selected_for_move))
                }
                (holder as BottomSheetDialog).dismiss()
            }

            5 -> {
                // target is cast to DeleteMediaHolder here, and holder is cast to
                // BottomSheetDialog only at the dismiss call.
                val holder1 = target as DeleteMediaHolder
                // Only the "TopBtn" value clears the selection; "BoxBtn", any other value or a
                // null currentPath leave it untouched, and the callback is invalidated and the
                // sheet dismissed in every case.
                holder1.currentPath?.let { path ->
                    when (path) {
                        "TopBtn" -> holder1.clearSelection()
                        "BoxBtn" -> {}
                    }
                }
                DeleteMediaHolder.selectionCallback?.invalidate()
                (holder as BottomSheetDialog).dismiss()

            }


            6 -> {
                // Rename from the preview screen: the EditText holds the new base name, and
                // pendingPath is appended to it to form the full file name.
                val dialog = target as ImagePreviewActivity
                val editText = holder as EditText
                dialog.newPath = editText.text.toString()
                // For example, typing "trip" with pendingPath ".jpg" gives newFileName "trip.jpg",
                // while renameMedia is given only the base name newPath.
                dialog.newFileName = dialog.newPath + dialog.pendingPath

                try {
                    // The state updates run only when renameMedia returns true; a false result, or
                    // a SendIntentException caught below, leaves the name, path, title and list
                    // unchanged and the dialog open.
                    MediaUtils.renameMedia(dialog, dialog.fileEditTarget!!, dialog.newPath!!).takeIf { it == true }?.let {
                        // The renamed file is placed in the original file's parent directory, so
                        // only the name changes and never the folder.
                        dialog.renamedFile = File(dialog.originalFile!!.parent, dialog.newFileName)
                        dialog.fileEditTarget!!.displayName = dialog.newFileName.toString()
                        dialog.fileEditTarget!!.path = dialog.renamedFile!!.path
                        (dialog.binding.txtName as TextView).text = dialog.newFileName
                        dialog.moreDialog!!.dismiss()
                        // The list entry is replaced by a new PhotoMedia that copies six fields
                        // from the old entry and swaps in the renamed path, and the adapter is
                        // then told to redraw everything.
                        ImagePreviewActivity.mediaList[dialog.currentIndex] = PhotoMedia(
                            (ImagePreviewActivity.mediaList[dialog.currentIndex] as PhotoMedia).mediaId,
                            (ImagePreviewActivity.mediaList[dialog.currentIndex] as PhotoMedia).mediaType,
                            (ImagePreviewActivity.mediaList[dialog.currentIndex] as PhotoMedia).dateAdded,
                            (ImagePreviewActivity.mediaList[dialog.currentIndex] as PhotoMedia).dateText,
                            (ImagePreviewActivity.mediaList[dialog.currentIndex] as PhotoMedia).bucketId,
                            (ImagePreviewActivity.mediaList[dialog.currentIndex] as PhotoMedia).parent,
                            dialog.renamedFile!!.path
                        )
                        ImagePreviewActivity.previewAdapter!!.notifyDataSetChanged()
                    }
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }

            }

            // Mirrors mode 6 for ImagePreviewrecoverActivity, with oldPath as the typed base name
            // and extension appended to it.
            7 -> {
                val dialog = target as ImagePreviewrecoverActivity
                val editText = holder as EditText
                dialog.oldPath = editText.text.toString()
                // For example, "holiday" plus ".mp4" gives "holiday.mp4"; renameMedia still
                // receives only "holiday".
                dialog.newFileName = dialog.oldPath + dialog.extension

                try {
                    MediaUtils.renameMedia(dialog, dialog.fileInfo!!, dialog.oldPath!!).takeIf { it == true }?.let {
                        dialog.newFile = File(dialog.oldFile!!.parent, dialog.newFileName)
                        dialog.fileInfo!!.displayName = dialog.newFileName.toString()
                        dialog.fileInfo!!.path = dialog.newFile!!.path
                        val newTitle = dialog.binding.txtName
                        newTitle.text = dialog.newFileName
                        dialog.renameDialog!!.dismiss()
                        // The entry at currentPosition is rebuilt with the new path, as in mode 6,
                        // so the pager shows the renamed file.
                        ImagePreviewrecoverActivity.mediaList[dialog.currentPosition] = PhotoMedia(
                            (ImagePreviewrecoverActivity.mediaList[dialog.currentPosition] as PhotoMedia).mediaId,
                            (ImagePreviewrecoverActivity.mediaList[dialog.currentPosition] as PhotoMedia).mediaType,
                            (ImagePreviewrecoverActivity.mediaList[dialog.currentPosition] as PhotoMedia).dateAdded,
                            (ImagePreviewrecoverActivity.mediaList[dialog.currentPosition] as PhotoMedia).dateText,
                            (ImagePreviewrecoverActivity.mediaList[dialog.currentPosition] as PhotoMedia).bucketId,
                            (ImagePreviewrecoverActivity.mediaList[dialog.currentPosition] as PhotoMedia).parent,
                            dialog.newFile!!.path
                        )
                        ImagePreviewrecoverActivity.pagerAdapter!!.notifyDataSetChanged()
                    }


                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }


            // Clears GlobalHolder's selection, invalidates the shared action-bar controller if one
            // is set, and dismisses the sheet.
            8 -> {
                (target as GlobalHolder).clearSelection()
                GlobalHolder.actionBarController?.invalidate()
                (holder as BottomSheetDialog).dismiss()


            }

            // Same clear, invalidate and dismiss sequence for ImageTrashFragment.
            9 -> {
                (target as ImageTrashFragment).clearSelection()
                ImageTrashFragment.actionModeListener?.invalidate()
                (holder as BottomSheetDialog).dismiss()

            }

            // Rename for the pager view: target is the EditText and holder is the
            // PagerAnimationView supplying fileExtension, and both names are kept in companion
            // fields rather than locals.
            10 -> {
                PagerAnimationView.pendingKey = (target as EditText).text.toString()
                PagerAnimationView.pendingPath = PagerAnimationView.pendingKey + (holder as PagerAnimationView).fileExtension
                try {
                    // renameMedia returns a Boolean here and is tested directly; when it is false
                    // nothing below runs and the dialog stays open.
                    if (MediaUtils.renameMedia(holder.activity!!, PagerAnimationView.animationHelper!!, PagerAnimationView.pendingKey!!)) {
                        // The renamed file sits beside currentFile, whose parent directory is
                        // reused.
                        ref = File(PagerAnimationView.currentFile!!.parent, PagerAnimationView.pendingPath)
                        PagerAnimationView.animationHelper!!.displayName = PagerAnimationView.pendingPath as String
                        PagerAnimationView.animationHelper!!.path = ref.path
                        // The pager's item follows the file, so paging, Info and copy read the new path.
                        PagerAnimationView.getPagerItem(holder.getCurrentPosition())!!.path = ref.path
                        // The visible title shows the full name including the extension, not the
                        // bare base name passed to renameMedia.
                        PagerAnimationView.titleView!!.text = PagerAnimationView.pendingPath
                        PagerAnimationView.securityDialog!!.dismiss()
                    }
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }

            // Same rename sequence as mode 10 for PagerAnimationViewAllfile, with str2 appended to
            // the typed name and the result written to newName and newPath on fileEditRecord.
            11 -> {
                PagerAnimationViewAllfile.newName = (target as EditText).text.toString()
                PagerAnimationViewAllfile.newFileName =
                    PagerAnimationViewAllfile.newName + (holder as PagerAnimationViewAllfile).str2

                try {
                    if (MediaUtils.renameMedia(holder.activity!!, PagerAnimationViewAllfile.fileEditRecord!!, PagerAnimationViewAllfile.newName!!)) {
                        ref = File(PagerAnimationViewAllfile.mediaFile!!.parent, PagerAnimationViewAllfile.newFileName)
                        PagerAnimationViewAllfile.fileEditRecord!!.newName = PagerAnimationViewAllfile.newFileName as String
                        PagerAnimationViewAllfile.fileEditRecord!!.newPath = ref.path
                        // Updates the pager item at the current position so later reads of that
                        // item use the renamed path.
                        PagerAnimationViewAllfile.getMediaItem(holder.getCurrentPosition())!!.path = ref.path
                        PagerAnimationViewAllfile.nameText!!.text = PagerAnimationViewAllfile.newFileName
                        PagerAnimationViewAllfile.activityDialog!!.dismiss()
                    }
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }

            }

            // Same rename sequence for PagerAnimationViewPrivateImage, recording the result on
            // activeTask and the item at currentPosition.
            12 -> {
                PagerAnimationViewPrivateImage.currentTitle = (target as EditText).text.toString()
                PagerAnimationViewPrivateImage.currentPath =
                    PagerAnimationViewPrivateImage.currentTitle + (holder as PagerAnimationViewPrivateImage).str2

                try {
                    if (MediaUtils.renameMedia(holder.activity!!, PagerAnimationViewPrivateImage.activeTask!!, PagerAnimationViewPrivateImage.currentTitle!!)) {
                        ref = File(PagerAnimationViewPrivateImage.currentFile!!.parent, PagerAnimationViewPrivateImage.currentPath)
                        PagerAnimationViewPrivateImage.activeTask!!.newName = PagerAnimationViewPrivateImage.currentPath as String
                        PagerAnimationViewPrivateImage.activeTask!!.newPath = ref.path
                        PagerAnimationViewPrivateImage.getItemAt(holder.currentPosition)!!.path = ref.path
                        PagerAnimationViewPrivateImage.fileNameText!!.text = PagerAnimationViewPrivateImage.currentPath
                        PagerAnimationViewPrivateImage.detailsDialog!!.dismiss()
                    }
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }

            }

            // Same rename sequence for PagerAnimationViewPrivateVideo, recording the result on
            // mediaInfo and the item at the current position.
            13 -> {
                PagerAnimationViewPrivateVideo.headerText = (target as EditText).text.toString()
                PagerAnimationViewPrivateVideo.tagText =
                    PagerAnimationViewPrivateVideo.headerText + (holder as PagerAnimationViewPrivateVideo).str2

                try {
                    if (MediaUtils.renameMedia(holder.activity!!, PagerAnimationViewPrivateVideo.mediaInfo!!, PagerAnimationViewPrivateVideo.headerText!!)) {
                        ref = File(PagerAnimationViewPrivateVideo.pendingFile!!.parent, PagerAnimationViewPrivateVideo.tagText)
                        PagerAnimationViewPrivateVideo.mediaInfo!!.newName = PagerAnimationViewPrivateVideo.tagText as String
                        PagerAnimationViewPrivateVideo.mediaInfo!!.newPath = ref.path
                        PagerAnimationViewPrivateVideo.getItemAt(holder.getCurrentPosition())!!.path = ref.path
                        PagerAnimationViewPrivateVideo.nameText!!.text = PagerAnimationViewPrivateVideo.tagText
                        PagerAnimationViewPrivateVideo.activityDialog!!.dismiss()
                    }
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }

            }

            // Mirrors mode 5 for VideoDeleteHolder: only a "TopBtn" label clears the selection,
            // and the refresher is invalidated and the sheet dismissed regardless.
            15 -> {
                val holder1 = target as VideoDeleteHolder
                holder1.label?.let { tag ->
                    when (tag) {
                        "TopBtn" -> holder1.clearSelection()
                        "BoxBtn" -> {}
                    }
                }
                VideoDeleteHolder.refresher?.invalidate()
                (holder as BottomSheetDialog).dismiss()

            }


            else -> {
                (target as VideoPrivateHolder).clearSelection()
                // The else branch catches mode 14 and every value outside 0 to 13 and 15, treating
                // target as a VideoPrivateHolder to clear, invalidate and dismiss.
                VideoPrivateHolder.actionModeHandler?.invalidate()
                (holder as BottomSheetDialog).dismiss()
            }
        }
    }
}
