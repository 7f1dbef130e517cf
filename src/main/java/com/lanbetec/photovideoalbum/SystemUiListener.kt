package com.lanbetec.photovideoalbum

import android.view.View
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView

/**
 * When the system bars come back (a swipe from the screen edge) while the folder screen's viewer
 * is open, the viewer's controls are shown with them.
 */
class SystemUiListener(val pagerView: PagerAnimationView, val kind: Int) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0 && pagerView.listAnimator?.requestedId != null) {
            pagerView.showControls()
        }
    }
}
