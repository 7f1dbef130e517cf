/*
 * The companion's inflate builds the binding from date_header, while the constructor takes views
 * that were already found.
 */
package com.lanbetec.photovideoalbum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The views of date_header, one date row of the photos grid. */
class DateHeaderBinding(private val rootView: View, @JvmField val dateText: TextView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DateHeaderBinding {
            // With attachToParent true, inflate returns parent itself, so rootView becomes the
            // parent and date_text is looked up inside it.
            val root = inflater.inflate(R.layout.date_header, parent, attachToParent)
            return DateHeaderBinding(root, root.findViewById(R.id.date_text))
        }
    }
}
