/*
 * AnimatorListenerAdapter that keeps a reference to a ViewBounds2 for the animation it listens to.
 */
package com.lanbetec.photovideoalbum;

import android.animation.AnimatorListenerAdapter;

public final class ViewBoundsAnimatorListener extends AnimatorListenerAdapter {
    private final ViewBounds2 mViewBounds;

    public ViewBoundsAnimatorListener(ViewBounds2 viewBounds) {
        this.mViewBounds = viewBounds;
    }
}
