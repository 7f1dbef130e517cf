/*
 * Shrinks a bottom container as a back gesture progresses and builds the animation that restores
 * it. applyBackProgress maps gesture progress through the inherited interpolator to scale factors.
 * It scales the container from its bottom edge and counter-scales each direct child.
 * createRestoreAnimator animates the same scale properties back to 1.
 */
package com.lanbetec.photovideoalbum;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public final class BottomContainerBackAnimator extends BackAnimationHelper {
    /**
     * Largest horizontal shrink in pixels, read once from resources and turned into a fraction of
     * the current width on each progress update.
     */
    public final float maxScaleXDistance;
    public final float maxScaleYDistance;

    public BottomContainerBackAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        this.maxScaleXDistance = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
        this.maxScaleYDistance = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
    }

    public final void applyBackProgress(float progress) {
        View view = this.view;
        float interpolation = this.interpolator.getInterpolation(progress);
        float width = view.getWidth();
        float height = view.getHeight();
        // Before layout the size is zero, and dividing by it below would give an infinite
        // fraction, so the update is skipped.
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        // For example, a width of 400 and a distance of 20 give 0.05, so scaleX goes from 1 toward
        // 0.95 as the interpolation nears 1.
        float xFraction = this.maxScaleXDistance / width;
        float yFraction = this.maxScaleYDistance / height;
        float lerp = InterpolatorConstants.lerp(0.0f, xFraction, interpolation);
        float lerp2 = InterpolatorConstants.lerp(0.0f, yFraction, interpolation);
        float scaleX = 1.0f - lerp;
        float scaleY = 1.0f - lerp2;
        view.setScaleX(scaleX);
        // The pivot sits at the bottom edge, so the container shrinks upward while staying on the
        // bottom.
        view.setPivotY(height);
        view.setScaleY(scaleY);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                // Counter-scale children so they keep their proportions
                childAt.setPivotY(-childAt.getTop());
                // With the parent's scaleY applied, a child's net vertical scale is scaleY times
                // scaleX over scaleY, which equals scaleX; the zero check avoids dividing by zero.
                childAt.setScaleY(scaleY != 0.0f ? scaleX / scaleY : 1.0f);
            }
        }
    }

    /**
     * Only scale properties are animated back; the pivots set during progress stay as they are.
     * Children need only SCALE_Y because that is the only child scale changed.
     */
    public final AnimatorSet createRestoreAnimator() {
        View view = this.view;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f), ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f));
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_Y, 1.0f));
            }
        }
        animatorSet.setInterpolator(new CurveInterpolator(1));
        return animatorSet;
    }
}
