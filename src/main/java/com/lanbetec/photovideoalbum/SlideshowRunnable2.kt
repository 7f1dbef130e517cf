/*
 * The chain continues only while the screen's static handler is non-null; clearing it, or removing
 * the callback, stops the next post. For kind 2, a missing pager ends the chain at once.
 */
package com.lanbetec.photovideoalbum

import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity
import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity

/**
 * One slideshow step on a preview screen: shows the next page (after the last, the first again)
 * and posts itself again after delay ms while the screen's slideshow handler is set. A touch on
 * the pager removes it and clears the handler (PreviewTouchListener 0 and 1). kind 2 is
 * ImagePreviewActivity, 3 ImagePreviewrecoverActivity.
 */
class SlideshowRunnable2(val delay: Int, val kind: Int, val activity: Any) : Runnable {

    override fun run() {
        when (kind) {
            2 -> {
                val viewPager = ImagePreviewActivity.viewPager ?: return
                val count = ImagePreviewActivity.mediaList.size
                // The modulo wraps the index, so with 4 items page 3 goes to 0; an empty list
                // changes nothing but still reposts.
                if (count > 0) viewPager.setCurrentItem((viewPager.currentItem + 1) % count, true)
                ImagePreviewActivity.handler?.postDelayed(this, delay.toLong())
            }
            else -> {
                val viewPager = ImagePreviewrecoverActivity.viewPager
                val count = ImagePreviewrecoverActivity.mediaList.size
                if (count > 0) viewPager.setCurrentItem((viewPager.currentItem + 1) % count, true)
                // The recover screen posts through its uiHandler and the preview through its
                // handler, so the two chains are independent.
                ImagePreviewrecoverActivity.uiHandler?.postDelayed(this, delay.toLong())
            }
        }
    }
}
