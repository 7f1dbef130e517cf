/*
 * Implements a view binding over three untyped slots, with the root view read from the first slot.
 * Each create method replaces one slot with a new list of four digit strings and returns it, so
 * createFirstStringList changes what getRoot later sees.
 */
package com.lanbetec.photovideoalbum

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.database.Cursor
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference

// Shared holder; what the three slots contain depends on [kind].
class MultiRoleHolder(
    @JvmField var first: Any?,
    @JvmField var second: Any?,
    @JvmField var third: Any?,
    @JvmField val kind: Int
) : androidx.viewbinding.ViewBinding {
    fun createFirstStringList(): ArrayList<String> {
        val list1 = ArrayList<String>()
        // Stored before filling, so the slot and the returned list are one object and later
        // additions show through both.
        first = list1

        // Add items to the list
        list1.add("5")
        (first as ArrayList<String>).add("2")
        (first as ArrayList<String>).add("6")
        (first as ArrayList<String>).add("9")

        return first as ArrayList<String>
    }

    /**
     * Needs first to hold a LinearLayout: the non-null cast throws on null or on any other type,
     * such as the list from createFirstStringList.
     */
    override fun getRoot(): View {
        var root: LinearLayout? = first as LinearLayout
        return root!!
    }

    fun createSecondStringList(): ArrayList<String> {
        val list = ArrayList<String>()
        second = list
        list.add("4")
        (second as ArrayList<String>).add("8")
        (second as ArrayList<String>).add("6")
        (second as ArrayList<String>).add("5")
        // Holds 4, 8, 6, 5 in insertion order.
        return second as ArrayList<String>
    }

    fun createThirdStringList(): ArrayList<String> {
        val list = ArrayList<String>()
        third = list

        // Add items to the list
        list.add("7")
        (third as ArrayList<String>).add("5")
        (third as ArrayList<String>).add("9")
        (third as ArrayList<String>).add("2")

        // Any earlier value of third is discarded, not merged.
        return third as ArrayList<String>
    }


}
