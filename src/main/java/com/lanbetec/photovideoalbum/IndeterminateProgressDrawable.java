/*
 * Draws an indeterminate linear progress bar: the renderer paints the track and the indicator
 * segments, while the animator state moves those segments. Visibility changes go through the
 * superclass first. The animator is then cancelled once nothing is running, and started again when
 * the drawable is shown with animation. Drawing fills the track, cut around the indicators when a
 * track gap is set, and paints each indicator in list order. Height comes from the renderer's
 * track thickness.
 */
package com.lanbetec.photovideoalbum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.provider.Settings;

import java.util.ArrayList;

public final class IndeterminateProgressDrawable extends AnimatedVisibilityDrawable {
    /**
     * Must be assigned before drawing or measuring, as those paths use it without a null check.
     */
    public LinearTrackRenderer renderer;
    /**
     * Must be assigned before any visibility change or draw, since both call into it
     * unconditionally.
     */
    public IndicatorAnimator animatorState;

    public IndeterminateProgressDrawable(Context context, ProgressSpec spec) {
        super(context, spec);
    }

    @Override
    public final boolean setVisibleWithAnimation(boolean visible, boolean restart, boolean animate) {
        boolean visibleWithAnimation = super.setVisibleWithAnimation(visible, restart, animate);
        if (this.durationScaleProvider != null) {
            Settings.Global.getFloat(this.context.getContentResolver(), "animator_duration_scale", 1.0f);
        }
        // Once the base drawable reports it is not running, the indicators stop at once rather
        // than animating behind a hidden or finished bar.
        if (!isRunning()) {
            this.animatorState.cancelImmediately();
        }
        // Only an animated show restarts the indicators; a show without animation, or any hide,
        // leaves them as the check above set them.
        if (visible && animate) {
            this.animatorState.start();
        }
        return visibleWithAnimation;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect rect = new Rect();
        // Nothing is drawn for empty bounds, while invisible, or when getClipBounds reports an
        // empty clip.
        if (!getBounds().isEmpty() && isVisible() && canvas.getClipBounds(rect)) {
            if (this.durationScaleProvider != null) {
                Settings.Global.getFloat(this.context.getContentResolver(), "animator_duration_scale", 1.0f);
            }
            // Paired with the restore at the end so whatever adjustCanvas changes for bounds and
            // grow fraction does not leak into later drawing on this canvas.
            canvas.save();
            this.renderer.adjustCanvas(canvas, getBounds(), getGrowFraction(), this.showAnimator != null && this.showAnimator.isRunning(), this.hideAnimator != null && this.hideAnimator.isRunning());
            ProgressSpec spec = this.spec;
            int gapSize = spec.trackGap;
            int alpha = this.totalAlpha;
            Paint paint = this.paint;
            // With no gap, the whole track from 0 to 1 is filled once, and the indicators are
            // painted over it afterwards.
            if (gapSize == 0) {
                this.renderer.fillTrack(canvas, paint, 0.0f, 1.0f, spec.trackColor, alpha, 0);
            } else {
                // With a gap, the track is filled only outside the indicators; get(0) requires at
                // least one active indicator.
                ActiveIndicator first = (ActiveIndicator) ((ArrayList) this.animatorState.activeIndicators).get(0);
                ArrayList indicators = (ArrayList) this.animatorState.activeIndicators;
                ActiveIndicator last = (ActiveIndicator) indicators.get(indicators.size() - 1);
                LinearTrackRenderer trackRenderer = this.renderer;
                if (trackRenderer instanceof LinearTrackRenderer) {
                    // Track runs from 0 to the first start and from the last end to 1, e.g.
                    // segments 0.2–0.4 and 0.6–0.9 give track 0–0.2 and 0.9–1.
                    trackRenderer.fillTrack(canvas, paint, 0.0f, first.startFraction, spec.trackColor, alpha, gapSize);
                    this.renderer.fillTrack(canvas, paint, last.endFraction, 1.0f, spec.trackColor, alpha, gapSize);
                } else {
                    float start = last.endFraction;
                    float end = first.startFraction + 1.0f;
                    int trackColor = spec.trackColor;
                    alpha = 0;
                    trackRenderer.fillTrack(canvas, paint, start, end, trackColor, 0, gapSize);
                }
            }
            for (int i = 0; i < ((ArrayList) this.animatorState.activeIndicators).size(); i++) {
                ActiveIndicator indicator = (ActiveIndicator) ((ArrayList) this.animatorState.activeIndicators).get(i);
                LinearTrackRenderer trackRenderer = this.renderer;
                int color = ColorHelper.withAlpha(indicator.color, this.totalAlpha);
                trackRenderer.fillIndicator(canvas, paint, indicator.startFraction, indicator.endFraction, color, indicator.gapSize, indicator.gapSize);
                // Skipping i == 0 avoids reading a previous indicator that does not exist; between
                // neighbours the track runs from the previous end to this start, e.g. 0.4 to 0.6
                // for the segments above.
                if (i > 0 && gapSize > 0) {
                    ActiveIndicator previous = (ActiveIndicator) ((ArrayList) this.animatorState.activeIndicators).get(i - 1);
                    this.renderer.fillTrack(canvas, paint, previous.endFraction, indicator.startFraction, spec.trackColor, alpha, gapSize);
                }
            }
            canvas.restore();
        }
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.renderer.spec.trackThickness;
    }

    @Override
    public final int getIntrinsicWidth() {
        // The renderer has no preferred width.
        return -1;
    }
}
