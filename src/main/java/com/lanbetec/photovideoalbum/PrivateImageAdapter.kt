/*
 * Adapter for a grid or list of private photos held in imageItemList. Every row is built from the
 * same delete-item layout, with the options and album parts hidden. Binding shows a selection
 * overlay and loads the photo path with Glide, center-cropped. It wires the options area, the
 * image and the more button to PrivateImageClickListener with action codes 0, 1 and 2, and an
 * image long-click to ItemLongClickListener2.
 */
package com.lanbetec.photovideoalbum

import com.bumptech.glide.request.RequestOptions
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class PrivateImageAdapter(
    manager: androidx.fragment.app.FragmentActivity,
    private val cntx: Context,
    val imageItemList: java.util.ArrayList<Any>
) : FolderAdapter() {

    /**
     * Being lateinit, reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemCallback: ItemActionCallback

    override fun getItemCount(): Int {
        return imageItemList.size
    }

    override fun getItemViewType(position: Int): Int {
        // String entries map to 0 and PhotoMedia to 1; any other type gives -1. onCreateViewHolder
        // builds the same row whatever this returns.
        return when (imageItemList[position]) {
            is String -> 0
            is PhotoMedia -> 1
            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutInflater = LayoutInflater.from(cntx)
        val view = layoutInflater.inflate(R.layout.galprivate_delete_item, parent, false)
        val holder = PrivateImageViewHolder(view)

        holder.photoImage = view.findViewById(R.id.hide_photo_row_image)
        holder.albumLayout = view.findViewById(R.id.albumViewLayout)
        holder.alphaOverlay = view.findViewById(R.id.view_alpha)
        holder.optionsLayout = view.findViewById(R.id.rel_option)
        // Hidden at creation; onBindViewHolder never shows it again.
        holder.optionsLayout.visibility = View.GONE

        val albumNameText: TextView = view.findViewById(R.id.text_view_album_name)
        val albumSizeText: TextView = view.findViewById(R.id.text_view_album_size)

        holder.moreButton = view.findViewById(R.id.btnMoreDetails)

        return holder
    }

    override fun onBindViewHolder(baseVH: BaseViewHolder, position: Int) {
        val holder = baseVH as PrivateImageViewHolder
        val imageView = holder.photoImage

        // Precondition: the entry at this position must be a PhotoMedia, or the cast throws
        // ClassCastException.
        val photo = imageItemList[position] as PhotoMedia

        // Selected photos get the overlay, and others hide it so a recycled row does not keep an
        // old state.
        holder.alphaOverlay.visibility = if (photo.selected) View.VISIBLE else View.GONE


        Log.e("imageprivateactivity", "get path --: ${photo.path}")

        // Exceptions from the Glide call are logged rather than thrown, so one failed load does
        // not break binding.
        try {
            val options = RequestOptions().centerCrop()
            com.bumptech.glide.Glide.with(cntx).load(photo.path).apply(options).into(imageView)

        } catch (e: Exception) {
            Log.e("imageprivateactivity", "getView Size: ${e.message}")
        }

        // The listener receives the adapter and position; the last number selects the action, with
        // 0 for options, 1 for the image and 2 for the more button.
        holder.optionsLayout.setOnClickListener(PrivateImageClickListener(this, position, 0))

        imageView.setOnClickListener(PrivateImageClickListener(this, position, 1))

        imageView.setOnLongClickListener(ItemLongClickListener2(this, position, 1))

        holder.albumLayout.visibility = View.GONE

        holder.moreButton.setOnClickListener(PrivateImageClickListener(this, position, 2))
    }

    companion object {
        /**
         * Lowercase extension names without a leading dot.
         */
        val IMAGE_EXTENSIONS = listOf("jpeg", "jpg", "png", "gif", "bmp")
    }
}
