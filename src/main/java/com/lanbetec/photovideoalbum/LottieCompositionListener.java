/*
 * Passes a loaded result to the held LottieAnimationView as its composition; a result that is not
 * a FontProvider fails the cast.
 */
package com.lanbetec.photovideoalbum;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieCompositionListener implements ResultCallback {

    public final LottieAnimationView view;

    public LottieCompositionListener(LottieAnimationView view) {
        this.view = view;
    }

    @Override
    public final void onResult(Object obj) {
        view.setComposition((FontProvider) obj);
    }
}
