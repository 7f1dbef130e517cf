/*
 * Applies a path curve piecewise across key frames. An input inside a segment is rescaled to 0..1,
 * eased by the curve, and mapped back into that segment, while any other input goes through the
 * curve directly.
 */
package com.lanbetec.photovideoalbum;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class PathInterpolatorArray implements Interpolator {
    public float[] mKeyFrames;
    public final PathInterpolator pathInterpolator;

    public PathInterpolatorArray(PathInterpolator pathInterpolator, float... keyFrames) {
        this.pathInterpolator = pathInterpolator;
        this.mKeyFrames = keyFrames;
    }

    @Override
    public final float getInterpolation(float input) {
        float span;
        float eased;
        float start;
        if (this.mKeyFrames.length > 1) {
            int length = this.mKeyFrames.length;
            for (int i = 0; i < length - 1; i++) {
                // Interpolate only within the key-frame segment that contains the input.
                if (input >= this.mKeyFrames[i] && input <= this.mKeyFrames[i + 1]) {
                    span = this.mKeyFrames[i + 1] - this.mKeyFrames[i];
                    float offset = input - this.mKeyFrames[i];
                    eased = this.pathInterpolator.getInterpolation(offset / span);
                    start = this.mKeyFrames[i];
                    // With frames {0, 0.5, 1} and input 0.75, span is 0.5 and offset is 0.25, so
                    // the result is 0.5 + 0.5 × curve(0.5); segments are tried in order, so an
                    // input on a shared frame uses the earlier segment.
                    return start + (eased * span);
                }
            }
        }
        // Reached with fewer than two frames, or with an input outside every segment.
        return this.pathInterpolator.getInterpolation(input);
    }
}
