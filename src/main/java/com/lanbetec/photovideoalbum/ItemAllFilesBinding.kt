/*
 * Hand-written view binding for one photo tile: inflate builds the view and looks up its four
 * child views by id, and getRoot returns the inflated view.
 */
package com.lanbetec.photovideoalbum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding

/** The views of item_all_files, one tile of the photos grid. */
class ItemAllFilesBinding(
    private val rootView: View,
    @JvmField val cardClick: CardView,
    @JvmField val imageView: ImageView,
    @JvmField val playIcon: ImageView,
    @JvmField val selectedOverlay: ImageView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemAllFilesBinding {
            // attachToParent passes straight to inflate; when it is true, inflate returns parent,
            // which then becomes rootView.
            val root = inflater.inflate(R.layout.item_all_files, parent, attachToParent)
            return ItemAllFilesBinding(
                root,
                root.findViewById(R.id.card_click),
                root.findViewById(R.id.image_view),
                root.findViewById(R.id.play_icon),
                root.findViewById(R.id.selected_overlay)
            )
        }
    }
}
