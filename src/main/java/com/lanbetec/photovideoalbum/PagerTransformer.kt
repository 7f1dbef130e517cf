/*
 * ViewPager calls transformPage on each attached page at every scroll step, so alpha follows the
 * finger continuously; kind is not read.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * The viewers' page transformer (kind 29): a page fades out as it slides away from the centre and
 * is hidden once it is a whole page off screen.
 */
class PagerTransformer(val kind: Int) : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // For example, position 0.25 gives alpha 0.75, and at ±1 or beyond the page is fully
        // transparent.
        page.alpha = if (position <= -1f || position >= 1f) 0f else 1f - Math.abs(position)
    }
}
