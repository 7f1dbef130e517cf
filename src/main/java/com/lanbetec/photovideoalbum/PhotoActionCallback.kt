/*
 * Drives the multi-select action bar for the video list and reacts to taps on its items. Creating
 * the mode stores the menu on the fragment and inflates menu_delete. Its items select all, share,
 * restore or delete the entries in VideoTrashHolder's static selectedItems, and ending the mode
 * clears that selection along with the count callback. Taps and long presses first store the
 * tapped list in VideoPrivateHolder.mediaList, then open ImagePreviewActivity for a video file or
 * toggle the item once selection mode is active. Restore and delete run
 * ImageTrashFragment.backgroundTask on an IO coroutine and then post a UiTask back to the main
 * thread.
 */
package com.lanbetec.photovideoalbum

import androidx.appcompat.view.ActionMode
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity
import java.io.File
import java.util.Arrays
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles both selection mode and item clicks. The mode callbacks cast target to
 * VideoTrashHolder, while the click callbacks cast it to VideoPrivateHolder, so target must
 * be the fragment matching the callbacks in use or the cast throws.
 */
class PhotoActionCallback() : ActionMode.Callback, ItemActionCallback {
    /**
     * Must be set before any callback runs, because a null target fails at the first cast.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?) : this() {
        this.target = target
    }

    override fun onDestroyActionMode(actionMode: ActionMode) {
        // The title callback belongs to this mode, so it is dropped when the mode ends and the
        // fragment's selection is cleared with it.
        VideoTrashHolder.countCallback = null
        VideoTrashHolder.clearSelection(target as VideoTrashHolder)
    }

    /**
     * The translucent status flag is removed each time the mode is prepared, because
     * statusBarColor takes effect only without it, and the bar is then painted with
     * R.color.background.
     */
    override fun onPrepareActionMode(actionMode: ActionMode, menu: android.view.Menu): Boolean {
        (target as VideoTrashHolder).requireActivity().window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        (target as VideoTrashHolder).requireActivity().window.statusBarColor =
            (target as VideoTrashHolder).resources.getColor(R.color.background)
        return true
    }

    override fun onActionItemClicked(actionMode: ActionMode?, menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.Selector -> {
                val photoFragment = target as VideoTrashHolder
                val preferenceStore = photoFragment.dataHelper!!
                // Selector works as a toggle: an active selection is cleared, the icon is reset
                // and the mode ends, while otherwise every loaded video is marked selected.
                if (photoFragment.isSelectionActive) {
                    VideoTrashHolder.clearSelection(photoFragment)
                    photoFragment.toolbarHolder!!.getItem(0).setIcon(
                        ContextCompat.getDrawable(
                            photoFragment.requireActivity(),
                            R.drawable.ic_selected_toolbar
                        )
                    )
                    actionMode!!.finish()
                } else if (VideoTrashHolder.videoList.size >= 1) {
                    for (i in VideoTrashHolder.videoList.indices) {
                        // The cast assumes every entry of videoList is a PhotoMedia.
                        val photomedia = VideoTrashHolder.videoList[i] as PhotoMedia
                        photomedia.selected = true
                    }
                    // The title is taken from selectedItems, which the loop above does not touch,
                    // and it is set only when that list is not empty.
                    if (VideoTrashHolder.selectedItems.size != 0) {
                        VideoTrashHolder.countCallback!!.setTitle(
                            VideoTrashHolder.selectedItems
                                .size.toString()
                        )
                    }
                    // These three fields are set before refresh so that the adapter redraws with
                    // every item shown as selected.
                    photoFragment.total = VideoTrashHolder.videoList.size
                    photoFragment.isSelectionTouched = true
                    photoFragment.isSelectionActive = true
                    VideoTrashHolder.adapter!!.refresh()
                    photoFragment.toolbarHolder!!.getItem(0).setIcon(
                        ContextCompat.getDrawable(
                            photoFragment.requireActivity(),
                            R.drawable.ic_selected
                        )
                    )
                } else {
                    Toast.makeText(
                        photoFragment.context,
                        "No Videos Found!!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return true
            }

            R.id.Share -> {
                val photoFragment = target as VideoTrashHolder
                // With nothing selected only a toast appears, and the mode still finishes below.
                if (VideoTrashHolder.selectedItems.size < 1) {
                    Toast.makeText(
                        photoFragment.context,
                        "Select Image.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (Build.VERSION.SDK_INT >= 30) {
                    // From API 30 the share intent is built here; on earlier versions it is
                    // delegated to App.shareMedia.
                    val context = photoFragment.requireContext()
                    val items = VideoTrashHolder.selectedItems
                    val uris = ArrayList<Uri>()
                    try {
                        // The intent starts as SEND and is switched to SEND_MULTIPLE, so receivers
                        // read the URI list from EXTRA_STREAM.
                        val intent = Intent("android.intent.action.SEND")
                        intent.type = "video/*"
                        intent.action = "android.intent.action.SEND_MULTIPLE"
                        for (i in 0 until items.size) {
                            val path = (items[i] as PhotoMedia).path!!
                            // content URIs are shared as they are, file paths go through the FileProvider
                            val uri: Uri = if (path.startsWith("content")) {
                                Uri.parse(path)
                            } else {
                                // The authority is the package name followed by ".provider", and
                                // it must match the FileProvider declared for the app or
                                // getUriForFile throws.
                                FileProvider.getUriForFile(
                                    context,
                                    context.applicationContext.packageName + ".provider",
                                    File(path)
                                )
                            }
                            uris.add(uri)
                        }
                        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris)
                        context.startActivity(Intent.createChooser(intent, "Share Video"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    App.shareMedia(photoFragment.requireActivity(), VideoTrashHolder.selectedItems)
                }
                // The mode finishes on every share branch, which clears the selection through
                // onDestroyActionMode.
                actionMode!!.finish()
                return true
            }

            // Restore (to each file's "oldPath" folder) and delete forever of the selected videos,
            // after the question, as the image tab does them.
            R.id.Unlock, R.id.Delete -> {
                val fragment = target as VideoTrashHolder
                val activity = fragment.requireActivity()
                val items = VideoTrashHolder.selectedItems
                // True for Unlock and false for Delete; the flag picks the dialog layout and is
                // passed on to backgroundTask.
                val restore = menuItem.itemId == R.id.Unlock
                val dialog = BottomSheetDialog(activity)
                dialog.setContentView(if (restore) R.layout.dialog_restore_video else R.layout.dialog_delete_file)
                dialog.findViewById<View>(R.id.btn_no)!!.setOnClickListener { dialog.dismiss() }
                dialog.findViewById<View>(R.id.btn_yes)!!.setOnClickListener {
                    dialog.dismiss()
                    // The mode ends as soon as the user confirms, before the background work
                    // starts.
                    actionMode?.finish()
                    // The files are handled on the IO dispatcher, and the UiTask with code 5 goes
                    // through runOnUiThread so that view updates happen on the main thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        ImageTrashFragment.backgroundTask(activity, items, restore)
                        activity.runOnUiThread(UiTask(fragment, 5))
                    }
                }
                dialog.show()
                return true
            }
        }
        return false
    }

    /**
     * The menu is kept in toolbarHolder so that Selector can later swap the icon of item 0.
     */
    override fun onCreateActionMode(actionMode: ActionMode?, menu: android.view.Menu): Boolean {
        (target as VideoTrashHolder).toolbarHolder = menu
        actionMode!!.getMenuInflater().inflate(R.menu.menu_delete, menu)
        // setOptionalIconsVisible is looked up by reflection on the menu's runtime class; if it is
        // missing, the exception is printed and the menu shows without icons.
        try {
            // show the icons of the overflow items
            val menuBuilder = menu.javaClass.getDeclaredMethod(
                "setOptionalIconsVisible",
                Boolean::class.java
            )
            menuBuilder.isAccessible = true
            menuBuilder.invoke(menu, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    fun onItemAction(data: Any?, i: Int?, view: Any?, isPrivateAlbum: Boolean?) {
        val arrayList = data as ArrayList<*>
        val itemView = view as View
    }

    /**
     * A long press starts an action mode only when none is stored in
     * VideoPrivateHolder.actionModeHandler, so repeated long presses share one mode, and then it
     * toggles the item at position.
     */
    override fun onItemLongClick(arrayList: ArrayList<Any?>, position: Int?, view: View) {
        val index = position!!
        val isPrivateAlbum = false
        // The list is stored statically so that the fragment and preview code read the same
        // entries; the cast is unchecked.
        VideoPrivateHolder.mediaList = arrayList as ArrayList<PhotoMedia>
        val videoFragment = target as VideoPrivateHolder
        if (isPrivateAlbum) {
            Toast.makeText(
                videoFragment.context,
                "isPrivateAlbum",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            if (VideoPrivateHolder.actionModeHandler == null) {
                // A detached fragment gives a null activity, which leaves the handler null so the
                // next long press tries again.
                val activity = videoFragment.activity as androidx.appcompat.app.AppCompatActivity?
                VideoPrivateHolder.actionModeHandler =
                    activity?.startSupportActionMode(videoFragment.modeCallback)
            }
            videoFragment.toggleSelection(index, VideoPrivateHolder.mediaList)
        }
    }

    override fun onItemClick(arrayList: ArrayList<Any?>, position: Int?, view: View) {
        val index = position!!
        val isPrivateAlbum = false
        VideoPrivateHolder.mediaList = arrayList as ArrayList<PhotoMedia>
        val videoFragment = target as VideoPrivateHolder
        val currentPosition = index
        // Outside selection mode a tap opens the preview for video files, and inside it the tap
        // toggles the item instead.
        if (!videoFragment.selectionActive) {
            val path = (arrayList[index] as PhotoMedia).path.toString()
            // the extension itself is not used, only the suffix checks below
            path.substring(path.lastIndexOf("."))
            // The suffix check is case-sensitive with the two listed spellings only, so "clip.Mp4"
            // matches none of them and nothing opens.
            if (path.endsWith(".mp4", false) || path.endsWith(".MP4", false)
                || path.endsWith(".3gp", false) || path.endsWith(".3GP", false)
                || path.endsWith(".mkv", false) || path.endsWith(".MKV", false)
            ) {
                // The extras carry the path, the list size, the index and fixed strings, and their
                // keys, including "currenrtPosition", must match the names ImagePreviewActivity
                // reads.
                val intent = Intent(videoFragment.activity, ImagePreviewActivity::class.java)
                val current =
                    VideoPrivateHolder.mediaList[currentPosition] as PhotoMedia
                intent.putExtra("imagePath", current.path)
                intent.putExtra("totalimage", VideoPrivateHolder.mediaList.size)
                intent.putExtra("currenrtPosition", currentPosition)
                intent.putExtra("arrayType", "private")
                intent.putExtra("activityname", "VideoDeleteFragment")
                intent.putExtra("", "3")
                videoFragment.requireActivity().startActivity(intent)
            }
        } else if (isPrivateAlbum) {
            Toast.makeText(
                videoFragment.context,
                "isPrivateAlbum",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            videoFragment.toggleSelection(index, VideoPrivateHolder.mediaList)
        }
    }
}
