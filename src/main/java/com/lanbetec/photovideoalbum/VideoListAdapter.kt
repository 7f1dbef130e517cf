/*
 * List adapter over a nullable list of items, using positions as item ids. getView reads the
 * recycled view's tag as a ViewHolder and returns that same view unchanged, so every row needs a
 * view passed in whose tag is a ViewHolder.
 */
package com.lanbetec.photovideoalbum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.fragment.app.FragmentActivity
import java.util.ArrayList

class VideoListAdapter(
    activity: FragmentActivity?,
    context: Context?,
    val items: ArrayList<Any>?
) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        // A null items list makes this and getItem throw.
        return items!!.size
    }

    override fun getItem(i: Int): Any {
        return items!![i]
    }

    /**
     * Ids equal positions, so they change when items move.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, view: View, viewGroup: ViewGroup): View {
        // Throws if the tag is missing or is not a ViewHolder.
        val viewHolder = view.tag as ViewHolder
        return view
    }

    class ViewHolder
}
