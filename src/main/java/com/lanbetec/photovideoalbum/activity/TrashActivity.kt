/*
 * The pager holds two fragments. The tab rows and the back button only set the current page or
 * finish, and PageChangeListener kind 13 restyles the tabs on each page change.
 * ActivityTrashBinding looks up the four tab views once, from the decor view.
 */
package com.lanbetec.photovideoalbum.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lanbetec.photovideoalbum.BaseActivity
import com.lanbetec.photovideoalbum.ImageTrashFragment
import com.lanbetec.photovideoalbum.PageChangeListener
import com.lanbetec.photovideoalbum.R
import com.lanbetec.photovideoalbum.VideoTrashHolder

/**
 * The recycle bin: tab 0 lists the deleted images, tab 1 the deleted videos. PageChangeListener's
 * two-tab branch moves the selected tab's text colour and indicator.
 */
class TrashActivity : BaseActivity() {
    lateinit var binding: ActivityTrashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trash)
        // Made after setContentView, because its lookups need the inflated layout.
        binding = ActivityTrashBinding(window.decorView)
        val pager = findViewById<ViewPager>(R.id.trashPager)
        // With this behaviour only the shown tab's fragment is resumed, and the other stays
        // started.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = 2
            override fun getItem(position: Int): Fragment = if (position == 0) ImageTrashFragment() else VideoTrashHolder()
        }
        pager.addOnPageChangeListener(PageChangeListener(this, 13))
        // Tab one starts selected because the pager opens on page 0 and no page change fires for
        // it.
        binding.tabOneText.isSelected = true
        findViewById<View>(R.id.tabOne).setOnClickListener { pager.currentItem = 0 }
        findViewById<View>(R.id.tabTwo).setOnClickListener { pager.currentItem = 1 }
        findViewById<View>(R.id.btn_back).setOnClickListener { finish() }
    }
}

/** The tab views of activity_trash. */
class ActivityTrashBinding(root: View) {
    /**
     * A missing id makes these non-null fields throw when the binding is built.
     */
    @JvmField val tabOneText: android.widget.TextView = root.findViewById(R.id.tabOneText)
    @JvmField val tabTwoText: android.widget.TextView = root.findViewById(R.id.tabTwoText)
    @JvmField val indicatorOne: View = root.findViewById(R.id.indicatorOne)
    @JvmField val indicatorTwo: View = root.findViewById(R.id.indicatorTwo)
}
