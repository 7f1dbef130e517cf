/*
 * Runs one list adapter in one of three modes, fixed by the constructor used: a language picker, a
 * grid of photos marked for deletion, or album rows. The untyped fields source and items change
 * meaning with the mode. In language mode they hold the language list and the selected code, in
 * photo mode a Context and the photo list, and in album mode an Activity and the album list. Every
 * override switches on the viewType field, and taps go to listener objects that get this adapter,
 * a position or item, and an action number. In album mode no constructor sets source or items, so
 * callers must assign them before the list is laid out.
 */
package com.lanbetec.photovideoalbum

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import java.io.Serializable
import java.util.Collections

class AlbumAdapter2 : FolderAdapter {
    // 0: language list, 1: photos to delete, anything else: albums
    val viewType: Int
    /**
     * Holds a List of LanguageItem in mode 0, a Context in mode 1 and an Activity in album mode;
     * the casts that read it throw if it holds another type.
     */
    var source: Any? = null
    /**
     * Holds the selected language code in mode 0, an ArrayList of PhotoMedia in mode 1 and an
     * ArrayList of AlbumItem in album mode.
     */
    var items: Serializable? = null
    // The language list reports the chosen code to this callback.
    var host: ((String) -> Unit)? = null
    // Photo mode reports taps and long presses on a row to this callback.
    var extra: ItemActionCallback? = null

    /**
     * Selects album mode and leaves source and items null; getItemCount uses a non-null cast on
     * items, so both must be set before the adapter is attached.
     */
    constructor() : super() {
        this.viewType = 2
    }

    /**
     * Language mode: the list's size is the item count, and the selected code decides which radio
     * button is checked.
     */
    constructor(host: (String) -> Unit, languages: List<LanguageItem>, selectedCode: String) : super() {
        this.viewType = 0
        this.host = host
        this.source = languages
        this.items = selectedCode
    }

    /**
     * Photo mode: photos may be null here, but getItemCount and binding use it with !!, so it must
     * be set before layout.
     */
    constructor(context: Context, photos: ArrayList<PhotoMedia>?) : super() {
        this.viewType = 1
        this.source = context
        this.items = photos
        LayoutInflater.from(context)
    }

    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            1 -> {
                val item = (this.items as ArrayList<*>?)!![position]
                // For example, an entry that is a String gets type 0 and any entry that is neither
                // a PhotoMedia nor a String gets -1.
                if (item is PhotoMedia) 1 else if (item is String) 0 else -1
            }

            else -> {
                super.getItemViewType(position)
            }
        }
    }

    /**
     * The viewType parameter is ignored; this.viewType picks the layout, so in photo mode every
     * row gets a PrivateImageViewHolder whatever getItemViewType returned.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (this.viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_language, parent, false)
                LanguageViewHolder(view)
            }
            1 -> onLoadImages(parent)
            else -> {
                // Album rows inflate from source cast to Activity, not from the parent's context.
                val view = LayoutInflater.from(source as Activity)
                    .inflate(R.layout.albums_items, parent, false)
                val viewHolder = AlbumViewHolder2(view)
                viewHolder.albumCount = view.findViewById<View>(R.id.album_count) as TextView
                viewHolder.albumImage = view.findViewById<View>(R.id.album_image) as ImageView
                viewHolder.albumName = view.findViewById<View>(R.id.album_name) as TextView
                viewHolder
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return when (viewType) {
            1 -> {
                // In photo mode the id is the position, so an id follows the slot and not the
                // photo in it.
                position.toLong()
            }

            else -> {
                super.getItemId(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return when (this.viewType) {
            0 -> {
                (this.source as List<*>).size
            }

            1 -> {
                (this.items as ArrayList<*>?)!!.size
            }

            else -> {
                (this.items as ArrayList<*>).size
            }
        }
    }

    override fun onBindViewHolder(holderSource: BaseViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val holder = holderSource as LanguageViewHolder
                val language = (source as List<*>)[position] as LanguageItem
                holder.languageName.text = language.title
                holder.secondaryLanguageName.text = language.subtitle
                // If no code was given, equals with null is false for each row and no radio button
                // is checked.
                val selectedCode = items as String?
                holder.radioButton.setChecked(language.code.equals(selectedCode))
                holder.flagImage.setImageResource(language.icon)
                // The tap passes action 2 and the whole LanguageItem to ActionClickListener.
                holder.itemView.setOnClickListener(ActionClickListener(2, this, language))
            }
            1 -> onLoadImages(holderSource, position)
            else -> {
                val holder = holderSource as AlbumViewHolder2

                val album = items as ArrayList<AlbumItem>
                val albumItem: AlbumItem = album[position]
                var mediaItems: ArrayList<MediaItem2> = album[position].items
                // Sorts the album's own list in place and then reverses it, so the stored
                // AlbumItem keeps this order and the first element after the reverse becomes the
                // cover; an album with no items makes mediaItems[0] throw.
                mediaItems.sortWith(BucketComparator(26))
                Collections.reverse(mediaItems as MutableList<*>)
                val activity: Activity = source as Activity
                val transitionOptions = DrawableTransitionOptions()
                // Sets a cross-fade on the transition options, so the cover fades in when Glide
                // finishes loading.
                transitionOptions.crossFade()
                Glide.with(activity)
                    .load(mediaItems[0].path)
                    .transition(transitionOptions).into(holder.albumImage!!)

                holder.albumName!!.text = albumItem.name

                // The count shows the size of the full item list, for example "12" for an album of
                // twelve items.
                holder.albumCount!!.text = albumItem.items.size.toString() + ""
                // The tap passes this row's position with action 5 to AlbumClickListener.
                holder.itemView.setOnClickListener(
                    AlbumClickListener(
                        position, 5, this
                    ))
            }
        }
    }

    /**
     * Builds a photo row and keeps its image, more button and layout views on the holder, so
     * binding does no lookups.
     */
    private fun onLoadImages(parent: ViewGroup): BaseViewHolder {
        val rootView: View =
            LayoutInflater.from(source as Context).inflate(R.layout.galprivate_delete_item, parent, false)
        val viewHolder = PrivateImageViewHolder(rootView)

        viewHolder.photoImage = (rootView.findViewById<View>(R.id.hide_photo_row_image) as ImageView)
        viewHolder.moreButton = (rootView.findViewById<View>(R.id.btnMoreDetails) as ImageView)
        viewHolder.sizeLayout = (rootView.findViewById<View>(R.id.lin_size) as LinearLayout)
        viewHolder.albumLayout = (rootView.findViewById<View>(R.id.albumViewLayout) as RelativeLayout)
        viewHolder.alphaOverlay = (rootView.findViewById<View>(R.id.view_alpha) as RelativeLayout)
        viewHolder.playLayout = (rootView.findViewById<View>(R.id.rel_play) as RelativeLayout)
        val txt_size = rootView.findViewById<View>(R.id.txt_size) as TextView
        val text_view_album_name = rootView.findViewById<View>(R.id.text_view_album_name) as TextView
        val text_view_album_size = rootView.findViewById<View>(R.id.text_view_album_size) as TextView
        return viewHolder
    }

    /**
     * Binds a photo row: the play and size layouts are shown, the album layout is hidden, and the
     * photo is loaded center-cropped; the entry at position must be a PhotoMedia or the cast
     * throws.
     */
    private fun onLoadImages(holderSource: BaseViewHolder, position: Int) {

        val holder = holderSource as PrivateImageViewHolder

        holder.playLayout!!.visibility = View.VISIBLE
        holder.sizeLayout!!.visibility = View.VISIBLE

        val data = items as ArrayList<*>

        val photoMedia: PhotoMedia = data[position] as PhotoMedia
        // A photo whose selected flag is set is drawn with the overlay on top.
        if (photoMedia.selected) holder.alphaOverlay.visibility = View.VISIBLE else holder.alphaOverlay.visibility =
            View.GONE
        val options: BaseRequestOptions<*> = RequestOptions()
        options.centerCrop()
        val requestManager: RequestManager = Glide.with((source as Context?)!!)
        val builder: RequestBuilder<Drawable> =
            requestManager.load((data.get(position) as PhotoMedia).path)
                .apply(options)
        builder.into(holder.photoImage!!)

        holder.albumLayout!!.visibility = View.GONE
        // The image tap and the more button share PrivateImageClickListener and are told apart by its
        // last argument.
        holder.photoImage!!.setOnClickListener(PrivateImageClickListener(this, position, 1))
        // A long press on the image goes to ItemLongClickListener2 with action 2.
        holder.photoImage!!.setOnLongClickListener(ItemLongClickListener2(this, position, 2))
        holder.moreButton!!.setOnClickListener(PrivateImageClickListener(this, position, 2))
    }


}
