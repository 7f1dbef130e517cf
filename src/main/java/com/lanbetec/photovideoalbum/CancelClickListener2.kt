/*
 * A single listener class whose kind, fixed at construction, selects a screen and an action; the
 * targets are static fields on those screens and viewers. Kind 8 and any kind above 9 match no
 * branch and do nothing.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity
import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo

/**
 * Click handler on the preview screens' static views; kind picks the screen and the action:
 * 0 and 3 turn the pager a quarter turn, 1 and 4 show or hide the more-options popup, 2 and 5
 * hide it (0 to 2 ImagePreviewActivity, 3 to 5 ImagePreviewrecoverActivity); 6, 7 and 9 are the
 * rename dialog's Cancel in the album, photos-tab and vault video viewers and close that dialog,
 * leaving the file as it is.
 */
class CancelClickListener2(val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // The !! throws if ImagePreviewActivity has not set viewPager, so that screen must be
            // open.
            0 -> {
                // Each tap adds 90 degrees to the pager's rotation, as the other viewers do.
                val viewPager = ImagePreviewActivity.viewPager!!
                // Example: successive taps give 90, 180, 270, then 360, which looks like the
                // start.
                viewPager.rotation = viewPager.rotation + 90.0f
            }
            1 -> {
                val menu = ImagePreviewActivity.popupMenuLayout!!
                // VISIBLE becomes GONE, GONE or INVISIBLE becomes VISIBLE, so repeated taps
                // alternate.
                menu.visibility = if (menu.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
            2 -> ImagePreviewActivity.popupMenuLayout!!.visibility = View.GONE
            3 -> {
                val viewPager = ImagePreviewrecoverActivity.viewPager
                viewPager.rotation = viewPager.rotation + 90.0f
            }
            4 -> {
                val menu = ImagePreviewrecoverActivity.popupMenuLayout
                menu.visibility = if (menu.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
            5 -> ImagePreviewrecoverActivity.popupMenuLayout.visibility = View.GONE
            // Kind 6 goes through PagerAnimationView.securityDialog; kinds 7 and 9 use the
            // activityDialog fields, which the !! requires to be set.
            6 -> PagerAnimationView.securityDialog.dismiss()
            7 -> PagerAnimationViewAllfile.activityDialog!!.dismiss()
            9 -> PagerAnimationViewPrivateVideo.activityDialog!!.dismiss()
        }
    }
}
