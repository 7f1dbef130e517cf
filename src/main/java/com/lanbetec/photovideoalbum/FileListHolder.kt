/*
 * Feeds a RecyclerView a flat list that mixes String date headers and PhotoMedia tiles, choosing
 * each view type from the element's class. Bound tiles show a selection overlay, a play icon for
 * videos and a Glide thumbnail, and they get click handlers that carry their position. setItems
 * replaces the whole list, resets the shared recycler view and schedules a second refresh.
 */
package com.lanbetec.photovideoalbum

import android.content.Context
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide

class FileListHolder(@JvmField val activity: FragmentActivity, val context: Context) : FolderAdapter() {
    private val TYPE_DATE_HEADER = 0
    private val TYPE_PHOTO = 1
    @JvmField
    val items = ArrayList<Any>()
    var listener: PreviewCallback? = null
    val checkedItems = ArrayList<Any>()
    var itemClickListener: ResultListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            TYPE_DATE_HEADER -> {
                val binding = DateHeaderBinding.inflate(inflater, parent, false)
                MediaViewHolder(binding)
            }
            TYPE_PHOTO -> {
                val binding = ItemAllFilesBinding.inflate(inflater, parent, false)
                MediaViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Any index outside the list, or an element of another type, yields -1, which
     * onCreateViewHolder rejects with IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position < 0 || position >= items.size -> -1
            items[position] is String -> TYPE_DATE_HEADER
            items[position] is PhotoMedia -> TYPE_PHOTO
            else -> -1
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val binding = (holder as MediaViewHolder).binding

        when (binding) {
            is DateHeaderBinding -> {
                binding.dateText.text = items[position] as String
            }

            is ItemAllFilesBinding -> {
                val mediaItem = items[position] as PhotoMedia
                binding.selectedOverlay.visibility = if (mediaItem.selected) View.VISIBLE else View.GONE
                binding.playIcon.visibility = if (mediaItem.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) View.VISIBLE else View.GONE
                // No thumbnail is requested once the activity is finishing; otherwise
                // override(300, 300) decodes each image at 300 by 300 pixels before the center
                // crop.
                if (!activity.isFinishing) {
                    Glide.with(context)
                        .load(mediaItem.path)
                        .centerCrop()
                        .override(300, 300)
                        .into(binding.imageView)
                }

                // Both listeners capture the position at bind time, so they keep the old index if
                // items shift without a rebind.
                binding.cardClick.setOnClickListener(ItemClickListener2(this, position, mediaItem))
                binding.cardClick.setOnLongClickListener(ItemLongClickListener2(this, position, 0))
            }
        }
    }

    override fun getItemCount(): Int = items.size

    fun  setItems(newItems: ArrayList<Any>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
        Log.d("MomentDataService","con filterNewData size-${items.size}")
        // Stopping any fling and emptying the recycled view pool makes the view create fresh
        // holders instead of reusing ones bound to the old list.
        val recyclerView = ServiceLocator.recyclerView()
        recyclerView.stopScroll()
        recyclerView.recycledViewPool.clear()
        // Run the follow-up work after a short delay
        Handler().postDelayed({
            // The adapter is looked up again when the runnable fires, so it notifies whichever
            // adapter is attached 200 ms later, or none; Handler() binds to the calling thread's
            // Looper, so setItems must run on a thread that has one.
            ServiceLocator.recyclerView().adapter?.notifyDataSetChanged()
        }, 200)
    }
}
