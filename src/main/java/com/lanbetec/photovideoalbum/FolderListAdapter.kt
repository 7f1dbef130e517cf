/*
 * Adapter that binds the albums in filteredList to folder grid cells or list rows, with the layout
 * chosen by App.isGridView. Binding an album reorders its own media list in place. It then uses
 * the first entry as the thumbnail, loaded through Glide or decoded directly, and colors every
 * case-insensitive match of searchQuery in the album name. getFilter hands out an AlbumFilter over
 * this adapter, and each row's click and long-click listeners receive the adapter and the bound
 * position.
 */
package com.lanbetec.photovideoalbum

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lanbetec.photovideoalbum.folder.SquareLayout

import java.util.Collections
import java.util.regex.Pattern

@Suppress("DEPRECATION")
class FolderListAdapter : FolderAdapter(), Filterable {

    lateinit var activity: FragmentActivity
    lateinit var context: Context
    /**
     * filteredList, not albumList, drives both getItemCount and binding; while it is null the
     * adapter reports zero rows.
     */
    var albumList: ArrayList<AlbumItem>? = null
    var filteredList: ArrayList<AlbumItem>? = null
    lateinit var actionDispatcher: ActionDispatcher
    var searchQuery: String? = null
    /**
     * Kept between binds and rebuilt only when searchQuery is non-empty, so it is shown only under
     * the same non-empty-query check in onBindViewHolder.
     */
    var highlightedName: SpannableString? = null
    var isListLayout = false

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        // The layout follows the global App.isGridView flag; the viewType from getItemViewType is
        // not consulted here.
        val layoutResId = if (App.isGridView) {
            R.layout.item_folder
        } else {
            R.layout.item_folder_list
        }
        val view = LayoutInflater.from(activity).inflate(layoutResId, viewGroup, false)
        val holder = ItemViewHolder(view)
        holder.label = (view.findViewById<View>(R.id.imagecount) as TextView)
        holder.imageView = (view.findViewById<View>(R.id.folderPic) as ImageView)
        holder.name = (view.findViewById<View>(R.id.folderName) as TextView)
        holder.itemLayout = (view.findViewById<View>(R.id.rl_folder) as RelativeLayout)
        val folder_card = (view.findViewById<View>(R.id.folderCard) as CardView)
        val fl_album_item = (view.findViewById<View>(R.id.fl_album_item) as SquareLayout)
        return holder
    }

    override fun getItemCount(): Int {
        return if (filteredList == null) 0 else filteredList!!.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isListLayout) 0 else 1
    }

    override fun onBindViewHolder(ip: BaseViewHolder, position: Int) {

        val holder = ip as ItemViewHolder
        val albumItem = filteredList!!.get(position)
        val ctx: Context = activity
        val itemViewHolder = holder as ItemViewHolder?
        val nameView = itemViewHolder!!.name
        val mediaNumberView = itemViewHolder.label

        // Both branches set the same name text, count text and count color; only the name color
        // differs, white or black.
        if (App.isDarkMode) {
            nameView!!.setText(albumItem.name)
            nameView.setTextColor(ctx.getColor(R.color.white))
            mediaNumberView!!.setText(albumItem.items.size.toString() + " items")
            mediaNumberView.setTextColor(ctx.getColor(R.color.txt_colour_second))

        } else {
            nameView!!.text = albumItem.name
            nameView.setTextColor(ctx.getColor(R.color.black))
            mediaNumberView!!.text = albumItem.items.size.toString() + " items"
            mediaNumberView.setTextColor(ctx.getColor(R.color.txt_colour_second))

        }

        val album = filteredList!!.get(position)
        val items = album.items
        // The album's own items list is sorted by BucketComparator(5), reversed and written back,
        // so every bind reorders the shared album data and items[0] becomes the last element of
        // the comparator's order.
        if (items != null && items.isNotEmpty()) {
            val sortedItems = items.toMutableList()
            sortedItems.sortWith(BucketComparator(5))
            Collections.reverse(sortedItems)
            items.clear()
            items.addAll(sortedItems)

            if ((items.isNotEmpty()) && (items.get(0).path != null)) {
                val thumbnailView = itemViewHolder.imageView
                val context = thumbnailView!!.context
                val thumbnailPath = items.get(0).path
                // Glide is used only while the view's context is an Activity that is neither
                // destroyed nor finishing; otherwise the file is decoded directly with
                // BitmapFactory, and the launcher icon is shown if decoding returns null or the
                // path is empty.
                if (context is Activity && (!context.isDestroyed && !context.isFinishing)) {

                    val request = Glide.with(thumbnailView).load(items.get(0).path)
                    val options = DrawableTransitionOptions()
                    options.crossFade()
                    request.transition(options).into(thumbnailView)
                } else if (!thumbnailPath.isNullOrEmpty()) {

                    val bitmap = BitmapFactory.decodeFile(thumbnailPath)
                    if (bitmap != null) {
                        thumbnailView.setImageBitmap(bitmap)
                    } else {
                        thumbnailView.setImageResource(R.mipmap.ic_launcher)
                    }
                } else {
                    thumbnailView.setImageResource(R.mipmap.ic_launcher)
                }
            } else {
                // Reached when the first item after sorting has a null path; the thumbnail view is
                // not set in this case.
                Toast.makeText(ctx, "No Image", Toast.LENGTH_SHORT).show()
            }
        }


        if (searchQuery != null && searchQuery!!.isNotEmpty()) {
            // Create a SpannableString with the folder name
            highlightedName = SpannableString(albumItem.name)

            // Create a case-insensitive pattern matching the search query literally
            val pattern = Pattern.compile(Pattern.quote(searchQuery!!), Pattern.CASE_INSENSITIVE)
            // Example: query "cam" against "My Camera" finds one match with start 3 and end 6, so
            // "Cam" is colored.
            val matcher = pattern.matcher(albumItem.name)

            // Apply a color span for each matching part of the folder name
            while (matcher.find()) {
                highlightedName!!.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.theme)),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // Set the highlighted name to the TextView
        if (highlightedName != null && !searchQuery.isNullOrEmpty()) {
            nameView.text = highlightedName
        } else {
            nameView.text = albumItem.name
        }

        // Both listeners capture position as an Int at bind time, so the value stays fixed until
        // the row is bound again.
        val albumClickListener = AlbumClickListener(position, 0, this)
        val clickTarget = holder.itemLayout
        clickTarget!!.setOnClickListener(albumClickListener)
        clickTarget.setOnLongClickListener(FolderLongClickListener(this, position))
    }

    override fun getFilter(): Filter {
        // A new AlbumFilter is built on every call, given this adapter and the value 1.
        return AlbumFilter(this, 1)
    }
}
