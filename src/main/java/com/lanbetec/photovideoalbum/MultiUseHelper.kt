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
class MultiUseHelper : MediaItemListener {
    /**
     * Each method casts target to the type its mode requires, so target must match the mode that
     * is used.
     */
    @JvmField
    val mode: Int

    @JvmField
    var target: Any? = null

    constructor(target: Any?, mode: Int) {
        this.mode = mode
        this.target = target
    }

    override fun onItemChecked(arrayList: ArrayList<*>, position: Int?, view: View, isChecked: Boolean?) {
    }

    override fun onItemLongClick(arrayList: ArrayList<*>, position: Int, view: View) {
        val isPrivateAlbum = false
        // The shared list is replaced by a copy on every long click.
        VideoTrashFragment.itemList = ArrayList(arrayList.toList())
        val fragment = target as VideoTrashFragment
        if (isPrivateAlbum) {
            Toast.makeText(fragment.context, "isPrivateAlbum", Toast.LENGTH_SHORT).show()
        } else {
            // Any open action mode is finished first. A new one starts only if none is stored
            // afterwards.
            VideoTrashFragment.actionMode?.finish()
            if (VideoTrashFragment.actionMode == null) {
                val activity = fragment.requireActivity()
                VideoTrashFragment.actionMode =
                    (activity as CompatActivity).startSelectionMode(fragment.actionModeCallback)
            }
            fragment.toggleSelection(position, VideoTrashFragment.itemList)
        }
    }

    override fun onItemClick(arrayList: ArrayList<*>, position: Int, view: View) {
        val isPrivateAlbum = false
        val items = ArrayList(arrayList.toList())
        VideoTrashFragment.itemList = items
        val fragment = target as VideoTrashFragment
        fragment.currentPosition = position
        if (!fragment.isSelectionMode) {
            // outside selection mode a click opens video files in the preview
            val item = items[position] as? MediaFile
            if (item != null) {
                val path = item.path
                if (path != null) {
                    path.substring(path.lastIndexOf("."))
                    // Only .mp4, .3gp and .mkv paths, in any case, open the preview. Other files
                    // do nothing.
                    if (path.endsWith(".mp4", true) || path.endsWith(".3gp", true) || path.endsWith(".mkv", true)) {
                        val intent = Intent(fragment.requireActivity(), ImagePreviewrecoverActivity::class.java)
                        intent.putExtra("imagePath", path)
                        intent.putExtra("totalimage", VideoTrashFragment.itemList.size)
                        intent.putExtra("currenrtPosition", fragment.currentPosition)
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
            fragment.toggleSelection(position, items)
        }
    }
}
