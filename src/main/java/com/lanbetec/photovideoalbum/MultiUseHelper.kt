/*
 * Handles item clicks and long clicks from a media list shown by a VideoTrashHolder fragment. Each
 * handler first replaces the shared VideoTrashHolder.videoList with a copy of the clicked list,
 * then casts target to VideoTrashHolder and works through that fragment. A long click makes sure a
 * support action mode is open and toggles the item's selection. A plain click outside selection
 * mode opens video files in ImagePreviewrecoverActivity, and inside selection mode it toggles
 * selection instead.
 */
package com.lanbetec.photovideoalbum

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast

import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import java.util.ArrayList
import java.util.Collections
import java.util.WeakHashMap

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

import org.json.JSONObject

/**
 * Shared helper whose behaviour depends on [mode]; [target] holds the object it works on.
 */
class MultiUseHelper : ItemActionCallback {
    @JvmField
    val mode: Int

    /**
     * Must be a VideoTrashHolder when either click handler runs, or the cast inside it throws
     * ClassCastException.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?, mode: Int) {
        this.mode = mode
        this.target = target
    }

    fun onItemChecked(arrayList: ArrayList<*>, position: Int?, view: View, isChecked: Boolean?) {
    }

    override fun onItemLongClick(arrayList: ArrayList<Any?>, position: Int?, view: View) {
        val isPrivateAlbum = false
        // Every element is cast to PhotoMedia, so a list holding any other type throws before the
        // fragment is touched.
        VideoTrashHolder.videoList = ArrayList(arrayList.map { it as PhotoMedia })
        val fragment = target as VideoTrashHolder
        if (isPrivateAlbum) {
            Toast.makeText(fragment.context, "isPrivateAlbum", Toast.LENGTH_SHORT).show()
        } else {
            // Any open action mode is finished first, and a new one is started below only if
            // countCallback is null afterwards.
            VideoTrashHolder.countCallback?.finish()
            if (VideoTrashHolder.countCallback == null) {
                val activity = fragment.requireActivity()
                VideoTrashHolder.countCallback =
                    (activity as androidx.appcompat.app.AppCompatActivity).startSupportActionMode(fragment.actionModeCallback)
            }
            // Position must be non-null here, or the non-null assertion throws.
            fragment.toggleSelection(position!!, VideoTrashHolder.videoList)
        }
    }

    override fun onItemClick(arrayList: ArrayList<Any?>, position: Int?, view: View) {
        val isPrivateAlbum = false
        val items = ArrayList(arrayList.map { it as PhotoMedia })
        VideoTrashHolder.videoList = items
        val fragment = target as VideoTrashHolder
        // Position must be non-null, and is kept as pendingIndex so the preview opens at the
        // clicked item.
        fragment.pendingIndex = position!!
        if (!fragment.isSelectionTouched) {
            // outside selection mode a click opens video files in the preview
            val item = items[position] as? PhotoMedia
            if (item != null) {
                val path = item.path
                if (path != null) {
                    path.substring(path.lastIndexOf("."))
                    // Only paths ending in .mp4, .3gp or .mkv, ignoring case, open the preview, so
                    // clicks on other files do nothing.
                    if (path.endsWith(".mp4", true) || path.endsWith(".3gp", true) || path.endsWith(".mkv", true)) {
                        val intent = Intent(fragment.requireActivity(), ImagePreviewrecoverActivity::class.java)
                        intent.putExtra("imagePath", path)
                        intent.putExtra("totalimage", VideoTrashHolder.videoList.size)
                        intent.putExtra("currenrtPosition", fragment.pendingIndex)
                        intent.putExtra("arrayType", "private")
                        intent.putExtra("activityname", "VideoTrashFragment")
                        intent.putExtra("", "3")
                        fragment.requireActivity().startActivity(intent)
                    }
                }
            }
        } else if (isPrivateAlbum) {
            Toast.makeText(fragment.context, "isPrivateAlbum", Toast.LENGTH_SHORT).show()
        } else {
            // In selection mode a click toggles the item, the same as a long click does.
            fragment.toggleSelection(position!!, items)
        }
    }
}
