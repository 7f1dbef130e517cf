/*
 * Function object whose kind picks one of four pager screens; invoking it with a position scrolls
 * that screen's static ViewPager there and tells its thumbnail adapter to mark the same position.
 * The four companion instances are the only ones created here, one per kind 20 to 23. Any other
 * kind returns whether the argument is null. Each branch requires its screen's static pager and
 * adapter to be non-null when called.
 */
package com.lanbetec.photovideoalbum

import androidx.viewpager.widget.ViewPager
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo

/**
 * arity goes to the Lambda base class, and kind alone picks the branch.
 */
class SortMode(arity: Int, val kind: Int) : kotlin.jvm.internal.Lambda<Any?>(arity), (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            20 -> {
                // The argument must be a Number; a Long or Double is truncated by toInt.
                val position = (o as Number).toInt()
                val pager: ViewPager = PagerAnimationView.viewPager!!
                // true makes the pager scroll smoothly to the page instead of jumping.
                pager.setCurrentItem(position, true)
                // Keeps the thumbnail strip in step with the page, e.g. PAGER_SELECT.invoke(3)
                // shows page 3 and marks thumbnail 3.
                PagerAnimationView.thumbnailAdapter!!.setSelectedPosition(position)
                Unit
            }
            21 -> {
                val position = (o as Number).toInt()
                val pager: ViewPager = PagerAnimationViewAllfile.pager!!
                pager.setCurrentItem(position, true)
                PagerAnimationViewAllfile.thumbnailAdapter!!.setSelectedPosition(position)
                Unit
            }
            22 -> {
                val position = (o as Number).toInt()
                val pager: ViewPager = PagerAnimationViewPrivateImage.mediaPager!!
                pager.setCurrentItem(position, true)
                PagerAnimationViewPrivateImage.albumItemProvider!!.setSelectedPosition(position)
                Unit
            }
            23 -> {
                val position = (o as Number).toInt()
                val pager: ViewPager = PagerAnimationViewPrivateVideo.pager!!
                pager.setCurrentItem(position, true)
                PagerAnimationViewPrivateVideo.thumbnailAdapter!!.setSelectedPosition(position)
                Unit
            }
            else -> o == null
        }
    }

    companion object {
        /**
         * Kinds 20 to 23 map to the general, all-files, private image and private video pager
         * screens.
         */
        @JvmField val PAGER_SELECT = SortMode(1, 20)
        @JvmField val PAGER_SELECT_ALL_FILES = SortMode(1, 21)
        @JvmField val PAGER_SELECT_PRIVATE_IMAGE = SortMode(1, 22)
        @JvmField val PAGER_SELECT_PRIVATE_VIDEO = SortMode(1, 23)
    }
}
