/*
 * Bridges the platform Animatable2 animation callback to a DrawableAnimationCallback, passing each
 * start and end event on with the same drawable.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public final class AnimationCallbackAdapter extends Animatable2.AnimationCallback {
    /**
     * Target of both forwarded events, fixed for the adapter's whole life.
     */
    public final DrawableAnimationCallback callback;

    public AnimationCallbackAdapter(DrawableAnimationCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        this.callback.onAnimationEnd(drawable);
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        this.callback.onAnimationStart(drawable);
    }
}
