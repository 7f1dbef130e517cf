/*
 * Routes UI callbacks from several screens through one class, with `kind` and `target` deciding
 * which screen's state is touched. A single tap on the favorites pager either stops a running
 * slideshow or toggles the top, bottom and scrubber views. A flush refreshes a file list. A
 * popup-menu click sends selected favorite or folder media to the album picker or to sharing.
 * Clicks and long clicks in the trash fragment open an image preview or toggle selection. Most
 * work goes through static fields on the screen classes, and each callback casts `target`
 * unchecked, so the caller must pass the type that callback's branch expects.
 */
package com.lanbetec.photovideoalbum

import kotlin.jvm.internal.Intrinsics
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.Activity.SelectAlbumsActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.util.Objects
import java.util.concurrent.Callable
import java.util.zip.ZipInputStream

class DismissListener : Releasable, SingleTapListener, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener, ItemActionCallback {
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onSingleTap() {
        // The static list animator acts as a gate: with no animator, or one that is leaving, the
        // tap does nothing.
        val controller = PagerAnimationViewFavorite_main.listAnimator
        // Taps are ignored while there is no list animator or while it is leaving.
        if (controller != null && !controller.isLeaving) {
            val pager = target as PagerAnimationViewFavorite_main
            // During a slideshow a tap only ends it: it restores all chrome, hides an open popup
            // menu and stops the timer, then returns without toggling.
            if (pager.slideShowRunning) {
                pager.setShowView(false)
                pager.slideShowRunning = false
                // These static layouts are dereferenced with !!, so a tap before the pager has set
                // them throws.
                PagerAnimationViewFavorite_main.topBarLayout!!.visibility = View.VISIBLE
                PagerAnimationViewFavorite_main.bottomLayout!!.visibility = View.VISIBLE
                pager.fastview!!.visibility = View.VISIBLE
                if (PagerAnimationViewFavorite_main.popupMenuLayout!!.visibility == View.VISIBLE) {
                    PagerAnimationViewFavorite_main.popupMenuLayout!!.visibility = View.GONE
                }
                val timer = PagerAnimationViewFavorite_main.slideshowTimer
                if (timer != null) {
                    // A cancelled java.util.Timer cannot schedule again, so the field is cleared
                    // and a later slideshow needs a new timer.
                    timer.cancel()
                    PagerAnimationViewFavorite_main.slideshowTimer!!.purge()
                    PagerAnimationViewFavorite_main.slideshowTimer = null
                }
                return
            }
            // The bottom layout's visibility is the toggle state. The bars become INVISIBLE and
            // keep their space, while fastview and lineview become GONE.
            if (PagerAnimationViewFavorite_main.bottomLayout!!.visibility == View.VISIBLE) {
                PagerAnimationViewFavorite_main.bottomLayout!!.visibility = View.INVISIBLE
                pager.fastview!!.visibility = View.GONE
                PagerAnimationViewFavorite_main.topBarLayout!!.visibility = View.INVISIBLE
                pager.lineview!!.visibility = View.GONE
            } else {
                pager.lineview!!.visibility = View.VISIBLE
                PagerAnimationViewFavorite_main.bottomLayout!!.visibility = View.VISIBLE
                pager.fastview!!.visibility = View.VISIBLE
                PagerAnimationViewFavorite_main.topBarLayout!!.visibility = View.VISIBLE
            }
        }
    }

    override fun flush() {
        when (this.kind) {
            2 -> {
                (target as AllFilesFragment).apply {
                    // The reload runs on a new thread, and the refresh spinner stops at once
                    // rather than when loading ends.
                    Thread(MediaLoadRunnable(this, 0)).start()
                    swiperefresh.isRefreshing = false
                }
            }
            else -> {
                // Every kind other than 2 raises the static pending flag on AllFilesFragment and
                // reloads through LogHelper.
                AllFilesFragment.refreshPending = true
                (target as AlbumStore).apply {
                    LogHelper.getFiles(requireActivity())
                    LogHelper.getSwipeRefresh().isRefreshing = false
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            13 -> {
                val itemId = item.itemId
                val activity = target as FavoriteMediaActivity
                // Copy and move differ only in the file_action extra (0 copy, 1 move). Both start
                // the picker with request code 103, so the result comes back to this activity's
                // onActivityResult.
                if (itemId == R.id.copy_to_album_menu) {
                    val list = ArrayList<Any?>()
                    if (!FavoriteMediaActivity.folderSelector!!.filteredItems.isEmpty()) {
                        list.addAll(FavoriteMediaActivity.folderSelector!!.filteredItems)
                        val intent = Intent(activity, SelectAlbumsActivity::class.java).putExtra("file_action", 0)
                        activity.startActivityForResult(intent, 103)
                    } else {
                        // With an empty selection, a toast replaces the picker and nothing is
                        // started.
                        App.showToast(activity.getString(R.string.err_no_item_selected_for_copy))
                    }
                } else if (itemId == R.id.move_to_album_menu) {
                    val list = ArrayList<Any?>()
                    if (!FavoriteMediaActivity.folderSelector!!.filteredItems.isEmpty()) {
                        list.addAll(FavoriteMediaActivity.folderSelector!!.filteredItems)
                        val intent = Intent(activity, SelectAlbumsActivity::class.java).putExtra("file_action", 1)
                        activity.startActivityForResult(intent, 103)
                    } else {
                        App.showToast(activity.getString(R.string.err_no_item_selected_for_move))
                    }
                } else if (itemId == R.id.share_menu) {
                    if (FavoriteMediaActivity.folderSelector!!.filteredItems.isEmpty()) {
                        App.showToast(activity.getString(R.string.err_no_item_selected_for_share))
                    } else {
                        // Sharing receives the selector's filtered items directly.
                        App.shareMedia(activity, FavoriteMediaActivity.folderSelector!!.filteredItems)
                    }
                }
            }

            else -> {
                val itemId = item.itemId
                // Uses the same copy, move and share flow as kind 13, but reads the selection from
                // the folder screen's static mediaAdapter.
                val activity = target as FolderAllImageActivity
                if (itemId == R.id.copy_to_album_menu) {
                    val list = ArrayList<Any?>()
                    if (!FolderAllImageActivity.mediaAdapter!!.filteredItems.isEmpty()) {
                        list.addAll(FolderAllImageActivity.mediaAdapter!!.filteredItems)
                        val intent = Intent(activity, SelectAlbumsActivity::class.java).putExtra("file_action", 0)
                        activity.startActivityForResult(intent, 103)
                    } else {
                        App.showToast(activity.getString(R.string.err_no_item_selected_for_copy))
                    }
                } else if (itemId == R.id.move_to_album_menu) {
                    val list = ArrayList<Any?>()
                    if (!FolderAllImageActivity.mediaAdapter!!.filteredItems.isEmpty()) {
                        list.addAll(FolderAllImageActivity.mediaAdapter!!.filteredItems)
                        val intent = Intent(activity, SelectAlbumsActivity::class.java).putExtra("file_action", 1)
                        activity.startActivityForResult(intent, 103)
                    } else {
                        App.showToast(activity.getString(R.string.err_no_item_selected_for_move))
                    }
                } else if (itemId == R.id.share_menu) {
                    if (FolderAllImageActivity.mediaAdapter!!.filteredItems.isEmpty()) {
                        App.showToast(activity.getString(R.string.err_no_item_selected_for_share))
                    } else {
                        App.shareMedia(activity, FolderAllImageActivity.mediaAdapter!!.filteredItems)
                    }
                }
            }
        }
        // Returns true for every item, including ids matched by no branch, so the menu click is
        // always consumed.
        return true
    }

    /**
     * Receives checkbox changes; the body is empty, so a check causes no action here.
     */
    fun onItemChecked(
        arrayList: ArrayList<Any?>,
        position: Int?,
        view: View,
        isChecked: Boolean?
    ) {
        // Selection changes need no handling here.
    }

    private fun onItemLongClick(
        arrayList: ArrayList<Any?>,
        i: Int,
        view: View
    ) {
        val skipSelection = false
        Log.d("privateImagefrag", "----longclick-----")
        // Builds a new list from the items and casts each to PhotoMedia; any other element type
        // throws ClassCastException.
        ImageTrashFragment.photoList = ArrayList(arrayList.map { it as PhotoMedia })
        if (skipSelection) {
            Log.d("privateImagefrag", "----longclick return-----")
            return
        } else {
            val dashboardActivity: ImageTrashFragment = target as ImageTrashFragment
            dashboardActivity.hintLayout!!.visibility = View.GONE
            // Any stored action mode is dropped and a new one is started, so each long click
            // begins action mode again from the fragment's callback.
            if (ImageTrashFragment.actionModeListener != null) {
                ImageTrashFragment.actionModeListener = null
            }
            if (ImageTrashFragment.actionModeListener == null) {
                ImageTrashFragment.actionModeListener =
                    (dashboardActivity.activity as androidx.appcompat.app.AppCompatActivity).startSupportActionMode(dashboardActivity.actionModeCallback)
            }

            // After action mode starts, the long-clicked position is toggled against the shared
            // list just stored.
            dashboardActivity.toggleSelection(i, ImageTrashFragment.photoList!!)
        }
    }

    override fun onItemLongClick(
        arrayList: ArrayList<Any?>,
        i: Int?,
        view: View
    ) {
        // Unboxes the position with !!, so a null position throws before the private overload
        // runs.
        this.onItemLongClick(arrayList, i!!.toInt(), view)
    }

    override fun onItemClick(
        arrayList: ArrayList<Any?>,
        i: Int?,
        view: View
    ) {
        val isPrivateAlbum = false
        val position = i!!.toInt()
        val mediaList = ArrayList(arrayList.map { it as PhotoMedia })
        // The shared static list is replaced on every click, and the preview intent below reads
        // from it.
        ImageTrashFragment.photoList = mediaList
        val fragment = target as ImageTrashFragment
        fragment.currentPosition = position
        // When no click is in progress, the item opens in preview. Otherwise the click toggles
        // that item's selection.
        if (!fragment.clickInProgress) {
            val photo_media = (mediaList[position] as PhotoMedia).path!!
            val substring: String = photo_media.substring(photo_media.lastIndexOf("."))
            // The extension match only covers all-lower or all-upper case. For example, "a.jpg"
            // opens, but "a.Jpg" and "b.mp4" do nothing.
            if (photo_media.endsWith(".jpg") ||
                photo_media.endsWith(".JPG") ||
                photo_media.endsWith(".jpeg") ||
                photo_media.endsWith(".JPEG") ||
                photo_media.endsWith(".png") ||
                photo_media.endsWith(".PNG") ||
                photo_media.endsWith(".gif") ||
                photo_media.endsWith(".GIF")
            ) {
                val intent: Intent =
                    Intent(fragment.requireActivity(), ImagePreviewrecoverActivity::class.java)
                // Passes the path, the list size and the index, with arrayType "private" and the
                // source screen name, so the preview can page through the same list.
                intent.putExtra("imagePath", (ImageTrashFragment.photoList!![fragment.currentPosition] as PhotoMedia).path)
                intent.putExtra("totalimage", ImageTrashFragment.photoList!!.size)
                intent.putExtra("currenrtPosition", fragment.currentPosition)
                intent.putExtra("arrayType", "private")
                intent.putExtra(
                    "activityname",
                    "ImageTrashFragment"
                )
                intent.putExtra("", (ImageTrashFragment.photoList!![fragment.currentPosition] as PhotoMedia).path)
                fragment.requireActivity().startActivity(intent)
            }
        } else if (isPrivateAlbum) {
            Toast.makeText(fragment.context, "isPrivateAlbum", Toast.LENGTH_SHORT).show()
        } else {
            // Toggles the clicked position against the freshly built list instead of opening the
            // item.
            fragment.toggleSelection(position, mediaList)
        }
    }
}
