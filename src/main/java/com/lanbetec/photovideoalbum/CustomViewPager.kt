/*
 * The constructor swaps in a DurationScroller by reflection, and setScrollDurationFactor changes
 * its factor for every later scroll.
 */
package com.lanbetec.photovideoalbum

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose page scroll can be slowed: every scroll the pager starts lasts its usual time
 * times the factor (1.0 is the normal speed, the slideshow sets 5.0). ViewPager keeps its Scroller
 * in the private field mScroller, so a scaling Scroller with ViewPager's own curve is put there.
 */
class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private val scroller = DurationScroller(context)

    init {
        // getDeclaredField throws when the field is absent, which fails construction; scroller is
        // declared above this block, so it is already built when it is set.
        val field = ViewPager::class.java.getDeclaredField("mScroller")
        field.isAccessible = true
        field.set(this, scroller)
    }

    fun setScrollDurationFactor(factor: Double) {
        scroller.factor = factor
    }

    /**
     * With u = t - 1 the curve is 1 + u^5: 0 at t = 0, 1 at t = 1, about 0.97 at t = 0.5, so most
     * of the move happens early.
     */
    private class DurationScroller(context: Context) :
        Scroller(context, Interpolator { t -> val u = t - 1.0f; u * u * u * u * u + 1.0f }) {
        var factor = 1.0

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // Example: 600 ms times 5.0 gives 3000 ms; toInt drops any fraction.
            super.startScroll(startX, startY, dx, dy, (duration * factor).toInt())
        }
    }
}
