/*
 * Strokes animated outlines of groups of paths onto a canvas. The constructor turns opacity,
 * width, dash pattern, dash offset and an optional layer blur into keyframe animations, adds each
 * to the layer and listens to them, so any value change invalidates the drawable. setContents must
 * run before drawing: it sorts path contents into groups, each tied to a trim path or to none.
 * draw configures one shared paint (alpha, width, dashes, color filter, blur, shadow) and strokes
 * each group, cutting by length where a trim path applies. addValueCallback replaces animated
 * values with caller-supplied ones.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public abstract class StrokeContent implements DrawingContent, AnimationListener, KeyPathElement {
    public ValueCallbackAnimation colorFilterAnimation;
    /**
     * One animation per dash-pattern entry; draw treats even indexes as dash lengths and odd
     * indexes as gaps.
     */
    public final ArrayList dashPatternAnimations;
    /**
     * Reusable buffer of the same size as the dash pattern, refilled on each draw and handed to
     * DashPathEffect.
     */
    public final float[] dashPatternValues;
    public KeyframeAnimation blurAnimation;
    public final FloatAnimation widthAnimation;
    public final FloatAnimation offsetAnimation;
    public final IntegerAnimation opacityAnimation;
    public final ClampedPaint paint;
    /**
     * Scratch path rebuilt from the groups by both getBounds and draw.
     */
    public final Path path;
    /**
     * Filled by setContents; each entry pairs a list of path contents with the trim path that cuts
     * them, which may be null.
     */
    public final ArrayList pathGroups;
    public final PathMeasure pathMeasure;
    public final BaseLayer layer;
    /**
     * Blur radius used in the previous draw; the paint's mask filter is replaced only when the
     * radius changes.
     */
    public float lastBlurRadius;
    public final LottieDrawable lottieDrawable;
    public final RectF rect;
    public final Path trimPathPath;
    /**
     * Drop-shadow helper, created only when the layer has a drop-shadow effect and null otherwise.
     */
    public ShadowEffect trimPathContent;

    public StrokeContent(LottieDrawable lottieDrawable, BaseLayer baseLayer, Paint.Cap cap, Paint.Join join, float miterLimit, AnimatableInteger opacity, AnimatableFloat width, ArrayList dashPattern, AnimatableFloat dashOffset) {
        ClampedPaint clampedPaint = new ClampedPaint(1, 0);
        this.pathMeasure = new PathMeasure();
        this.path = new Path();
        this.trimPathPath = new Path();
        this.rect = new RectF();
        this.pathGroups = new ArrayList();
        this.lastBlurRadius = 0.0f;
        this.lottieDrawable = lottieDrawable;
        this.layer = baseLayer;
        clampedPaint.setStyle(Paint.Style.STROKE);
        clampedPaint.setStrokeCap(cap);
        clampedPaint.setStrokeJoin(join);
        clampedPaint.setStrokeMiter(miterLimit);
        this.paint = clampedPaint;
        this.opacityAnimation = (IntegerAnimation) opacity.createAnimation();
        this.widthAnimation = (FloatAnimation) width.createAnimation();
        // The dash offset is optional; when it is absent draw uses an offset of 0.
        if (dashOffset == null) {
            this.offsetAnimation = null;
        } else {
            this.offsetAnimation = (FloatAnimation) dashOffset.createAnimation();
        }
        this.dashPatternAnimations = new ArrayList(dashPattern.size());
        this.dashPatternValues = new float[dashPattern.size()];
        for (int i = 0; i < dashPattern.size(); i++) {
            this.dashPatternAnimations.add(((AnimatableFloat) dashPattern.get(i)).createAnimation());
        }
        // Every animation is added to the layer and gets this object as listener, so
        // onValueChanged runs when any of them updates.
        baseLayer.addAnimation(this.opacityAnimation);
        baseLayer.addAnimation(this.widthAnimation);
        for (int i2 = 0; i2 < this.dashPatternAnimations.size(); i2++) {
            baseLayer.addAnimation((KeyframeAnimation) this.dashPatternAnimations.get(i2));
        }
        FloatAnimation offset = this.offsetAnimation;
        if (offset != null) {
            baseLayer.addAnimation(offset);
        }
        this.opacityAnimation.addUpdateListener(this);
        this.widthAnimation.addUpdateListener(this);
        for (int i3 = 0; i3 < this.dashPatternAnimations.size(); i3++) {
            ((KeyframeAnimation) this.dashPatternAnimations.get(i3)).addUpdateListener(this);
        }
        KeyframeAnimation offsetAnimation = this.offsetAnimation;
        if (offsetAnimation != null) {
            offsetAnimation.addUpdateListener(this);
        }
        // Blur exists only if the layer defines a blur effect; otherwise blurAnimation stays null
        // until a BLUR_RADIUS callback is added.
        if (baseLayer.getBlurEffect() != null) {
            KeyframeAnimation blur = ((AnimatableFloat) baseLayer.getBlurEffect().blurriness).createAnimation();
            this.blurAnimation = blur;
            blur.addUpdateListener(this);
            baseLayer.addAnimation(this.blurAnimation);
        }
        if (baseLayer.getDropShadowEffect() != null) {
            this.trimPathContent = new ShadowEffect(this, baseLayer, baseLayer.getDropShadowEffect());
        }
    }

    @Override
    public final void getBounds(RectF outBounds, Matrix matrix, boolean applyParents) {
        Path path = this.path;
        path.reset();
        for (int i = 0; i < this.pathGroups.size(); i++) {
            PathGroup group = (PathGroup) this.pathGroups.get(i);
            for (int i2 = 0; i2 < group.paths.size(); i2++) {
                path.addPath(((PathContent) group.paths.get(i2)).getPath(), matrix);
            }
        }
        RectF bounds = this.rect;
        // With exact set to false, the bounds may include curve control points, so they can be
        // larger than the drawn curve.
        path.computeBounds(bounds, false);
        float l = this.widthAnimation.getFloatValue();
        bounds.set(bounds.left - (l / 2.0f), bounds.top - (l / 2.0f), bounds.right + (l / 2.0f), bounds.bottom + (l / 2.0f));
        outBounds.set(bounds);
        outBounds.set(outBounds.left - 1.0f, outBounds.top - 1.0f, outBounds.right + 1.0f, outBounds.bottom + 1.0f);
        ActivityProvider.endSection();
    }

    @Override
    public final void onValueChanged() {
        // Asks the drawable to redraw whenever an animation this stroke listens to changes.
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public final void setContents(List contentsBefore, List contentsAfter) {
        TrimPathContent trimPath = null;
        PathGroup group = null;
        // Walking backwards and overwriting on every match leaves trimPath set to the type-2 trim
        // path nearest the start of contentsBefore.
        for (int size = contentsBefore.size() - 1; size >= 0; size--) {
            Content content = (Content) contentsBefore.get(size);
            if (content instanceof TrimPathContent) {
                TrimPathContent candidate = (TrimPathContent) content;
                if (candidate.type == 2) {
                    trimPath = candidate;
                }
            }
        }
        if (trimPath != null) {
            // The outer trim path notifies this stroke too, so a change to it triggers a redraw.
            trimPath.addListener(this);
        }
        // Each trim path of type 2 starts a new group; paths before the first one use the outer trim path.
        for (int size2 = contentsAfter.size() - 1; size2 >= 0; size2--) {
            Content content2 = (Content) contentsAfter.get(size2);
            TrimPathContent groupTrimPath;
            if ((content2 instanceof TrimPathContent) && (groupTrimPath = (TrimPathContent) content2).type == 2) {
                if (group != null) {
                    this.pathGroups.add(group);
                }
                group = new PathGroup(groupTrimPath);
                groupTrimPath.addListener(this);
            } else if (content2 instanceof PathContent) {
                if (group == null) {
                    group = new PathGroup(trimPath);
                }
                group.paths.add((PathContent) content2);
            }
        }
        // The last open group is added here because the loop only adds a group when the next trim
        // path starts.
        if (group != null) {
            this.pathGroups.add(group);
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int alpha) {
        // Maps the origin and a fixed second point through the matrix; if both land on the same x
        // or the same y, the transform flattens an axis and nothing visible can be drawn, so
        // drawing stops.
        float[] points = (float[]) PathUtils.pointBuffer.get();
        points[0] = 0.0f;
        points[1] = 0.0f;
        points[2] = 37394.73f;
        points[3] = 39575.234f;
        matrix.mapPoints(points);
        if (points[0] == points[2] || points[1] == points[3]) {
            ActivityProvider.endSection();
            return;
        }
        IntegerAnimation opacity = this.opacityAnimation;
        // Combines the caller's alpha (0 to 255) with the animated opacity percentage; for example
        // alpha 255 and opacity 50 give 0.5, which becomes paint alpha 127 after the clamp to
        // 0..255 below.
        float l = (alpha / 255.0f) * opacity.getIntValue(opacity.getCurrentKeyframe(), opacity.getInterpolatedProgress()) / 100.0f;
        PointF point = PointConstants.POINT;
        float f = 0.0f;
        int max = Math.max(0, Math.min(255, (int) (l * 255.0f)));
        ClampedPaint clampedPaint = this.paint;
        clampedPaint.setAlpha(max);
        float strokeWidth = this.widthAnimation.getFloatValue();
        // The stroke width follows the matrix scale; a width of zero or less ends the draw early.
        clampedPaint.setStrokeWidth(PathUtils.getScale(matrix) * strokeWidth);
        if (clampedPaint.getStrokeWidth() <= 0.0f) {
            ActivityProvider.endSection();
            return;
        }
        ArrayList dashAnimations = this.dashPatternAnimations;
        if (!dashAnimations.isEmpty()) {
            // Example: values [0.5, 0.05, 4] at scale 2 become [1, 0.1, 4] after clamping and [2,
            // 0.2, 8] after scaling.
            float scale = PathUtils.getScale(matrix);
            int i4 = 0;
            float[] dashValues = this.dashPatternValues;
            while (true) {
                int size = this.dashPatternAnimations.size();
                if (i4 >= size) {
                    break;
                }
                float floatValue = ((Float) ((KeyframeAnimation) this.dashPatternAnimations.get(i4)).getValue()).floatValue();
                dashValues[i4] = floatValue;
                // Dashes are at least 1, gaps at least 0.1.
                if (i4 % 2 == 0) {
                    if (floatValue < 1.0f) {
                        dashValues[i4] = 1.0f;
                    }
                } else if (floatValue < 0.1f) {
                    dashValues[i4] = 0.1f;
                }
                dashValues[i4] = dashValues[i4] * scale;
                i4++;
            }
            FloatAnimation offset = this.offsetAnimation;
            if (offset != null) {
                // The dash offset is scaled by the same factor, so dashes keep their phase under
                // zoom.
                f = ((Float) offset.getValue()).floatValue() * scale;
            }
            clampedPaint.setPathEffect(new DashPathEffect(dashValues, f));
            ActivityProvider.endSection();
        } else {
            ActivityProvider.endSection();
        }
        ValueCallbackAnimation colorFilter = this.colorFilterAnimation;
        if (colorFilter != null) {
            // A color filter is set only once a COLOR_FILTER callback has been added.
            clampedPaint.setColorFilter((ColorFilter) colorFilter.getValue());
        }
        KeyframeAnimation blur = this.blurAnimation;
        if (blur != null) {
            float blurRadius = ((Float) blur.getValue()).floatValue();
            // A radius of exactly 0 removes any blur mask from the paint.
            if (blurRadius == 0.0f) {
                clampedPaint.setMaskFilter(null);
            } else {
                float previousRadius = this.lastBlurRadius;
                BaseLayer baseLayer = this.layer;
                if (previousRadius != blurRadius) {
                    BlurMaskFilter blurMaskFilter;
                    // The filter is cached on the layer by radius, so it is rebuilt only for a new
                    // radius and other contents of the same layer can reuse it; radius 8 builds a
                    // filter with radius 4.
                    if (baseLayer.blurMaskFilterRadius == blurRadius) {
                        blurMaskFilter = baseLayer.blurMaskFilter;
                    } else {
                        baseLayer.blurMaskFilter = new BlurMaskFilter(blurRadius / 2.0f, BlurMaskFilter.Blur.NORMAL);
                        baseLayer.blurMaskFilterRadius = blurRadius;
                        blurMaskFilter = baseLayer.blurMaskFilter;
                    }
                    clampedPaint.setMaskFilter(blurMaskFilter);
                }
            }
            this.lastBlurRadius = blurRadius;
        }
        ShadowEffect trimPathContent = this.trimPathContent;
        if (trimPathContent != null) {
            // The drop-shadow settings are applied to the same paint before any group is stroked.
            trimPathContent.apply(clampedPaint);
        }
        int i5 = 0;
        while (i5 < this.pathGroups.size()) {
            PathGroup group = (PathGroup) this.pathGroups.get(i5);
            TrimPathContent trimPath = group.trimPath;
            Path path = this.path;
            ArrayList paths = group.paths;
            if (trimPath != null) {
                // The group's paths are joined in reverse list order, each transformed by the
                // matrix.
                path.reset();
                for (int size2 = paths.size() - 1; size2 >= 0; size2--) {
                    path.addPath(((PathContent) paths.get(size2)).getPath(), matrix);
                }
                TrimPathContent groupTrimPath = group.trimPath;
                // Start and end are percentages and the offset is divided by 360 as a fraction of
                // a full turn; for example offset 90 becomes 0.25.
                float start = ((Float) groupTrimPath.startAnimation.getValue()).floatValue() / 100.0f;
                float end = ((Float) groupTrimPath.endAnimation.getValue()).floatValue() / 100.0f;
                float offsetFraction = ((Float) groupTrimPath.offsetAnimation.getValue()).floatValue() / 360.0f;
                // A trim covering nearly everything (start below 1%, end above 99%) draws the
                // joined path uncut.
                if (!(start < 0.01f && end > 0.99f)) {
                    PathMeasure pathMeasure = this.pathMeasure;
                    pathMeasure.setPath(path, false);
                    float currentLength = 0.0f;
                    // The first getLength covers only the first contour, so the loop adds every
                    // further contour to get the full length.
                    float length = pathMeasure.getLength();
                    while (pathMeasure.nextContour()) {
                        length += pathMeasure.getLength();
                    }
                    float offsetLength = offsetFraction * length;
                    float startLength = (start * length) + offsetLength;
                    // Example: length 200, start 0.25, end 0.75 and offset 0.25 give offsetLength
                    // 50, startLength 100 and endLength min(200, 299) = 200; the cap keeps the
                    // visible span at most length minus 1.
                    float endLength = Math.min((end * length) + offsetLength, (length + startLength) - 1.0f);
                    for (int size3 = paths.size() - 1; size3 >= 0; size3--) {
                        Path segmentPath = this.trimPathPath;
                        // Each path is copied into a separate buffer and measured on its own;
                        // currentLength holds where it begins along the total length.
                        segmentPath.set(((PathContent) paths.get(size3)).getPath());
                        segmentPath.transform(matrix);
                        pathMeasure.setPath(segmentPath, false);
                        float segmentLength = pathMeasure.getLength();
                        // The trimmed range may wrap past the end of the total length back to the start.
                        if (endLength > length && endLength - length < currentLength + segmentLength && currentLength < endLength - length) {
                            float wrappedEnd = endLength - length;
                            // Here the segment is cut from 0, or from the wrapped start when
                            // startLength also passes the total length, up to the wrapped end as a
                            // fraction of the segment, capped at 1.
                            PathUtils.applyTrimPath(segmentPath, startLength > length ? (startLength - length) / segmentLength : 0.0f, Math.min(wrappedEnd / segmentLength, 1.0f), 0.0f);
                            canvas.drawPath(segmentPath, clampedPaint);
                        } else if (!(currentLength + segmentLength < startLength) && !(currentLength > endLength)) {
                            // A segment lying wholly inside the range is drawn without cutting.
                            if (currentLength + segmentLength <= endLength && startLength < currentLength) {
                                canvas.drawPath(segmentPath, clampedPaint);
                            } else {
                                float startFraction = startLength < currentLength ? 0.0f : (startLength - currentLength) / segmentLength;
                                // Example: a segment starting at 80 with length 40, startLength
                                // 100 and endLength 200 gives start fraction 0.5 and end fraction
                                // 1, so only its second half is drawn.
                                PathUtils.applyTrimPath(segmentPath, startFraction, endLength > currentLength + segmentLength ? 1.0f : (endLength - currentLength) / segmentLength, 0.0f);
                                canvas.drawPath(segmentPath, clampedPaint);
                            }
                        }
                        // Advances the running length whether or not the segment was drawn.
                        currentLength += segmentLength;
                    }
                    ActivityProvider.endSection();
                } else {
                    canvas.drawPath(path, clampedPaint);
                    ActivityProvider.endSection();
                }
            } else {
                // Without a trim path the group's paths are joined and stroked once.
                path.reset();
                for (int size4 = paths.size() - 1; size4 >= 0; size4--) {
                    path.addPath(((PathContent) paths.get(size4)).getPath(), matrix);
                }
                ActivityProvider.endSection();
                canvas.drawPath(path, clampedPaint);
                ActivityProvider.endSection();
            }
            i5++;
        }
        ActivityProvider.endSection();
    }

    @Override
    public void addValueCallback(Object property, LottieValueCallback lottieValueCallback) {
        PointF point = AnimationProperties.POINT;
        // Properties are matched by reference; Integer.valueOf returns a cached instance for small
        // values, so a caller passing that same boxed 4 or 5 matches.
        if (property == Integer.valueOf(4)) {
            this.opacityAnimation.setValueCallback(lottieValueCallback);
        } else {
            BaseLayer layer = this.layer;
            if (property == AnimationProperties.STROKE_WIDTH) {
                this.widthAnimation.setValueCallback(lottieValueCallback);
            } else if (property == AnimationProperties.COLOR_FILTER) {
                // Any earlier color-filter animation is removed from the layer first, so only the
                // newest one stays registered.
                ValueCallbackAnimation previous = this.colorFilterAnimation;
                if (previous != null) {
                    layer.removeAnimation(previous);
                }
                ValueCallbackAnimation colorFilter = new ValueCallbackAnimation(lottieValueCallback, null);
                this.colorFilterAnimation = colorFilter;
                colorFilter.addUpdateListener(this);
                layer.addAnimation(this.colorFilterAnimation);
            } else if (property == AnimationProperties.BLUR_RADIUS) {
                KeyframeAnimation blur = this.blurAnimation;
                if (blur != null) {
                    blur.setValueCallback(lottieValueCallback);
                } else {
                    // With no blur effect on the layer, a callback-only animation is created so
                    // blur can still be driven.
                    ValueCallbackAnimation newBlur = new ValueCallbackAnimation(lottieValueCallback, null);
                    this.blurAnimation = newBlur;
                    newBlur.addUpdateListener(this);
                    layer.addAnimation(this.blurAnimation);
                }
            } else {
                ShadowEffect shadowEffect = this.trimPathContent;
                // Drop-shadow properties are ignored when the layer has no drop-shadow effect.
                if (property == Integer.valueOf(5) && shadowEffect != null) {
                    shadowEffect.shadowColor.setValueCallback(lottieValueCallback);
                } else if (property == AnimationProperties.DROP_SHADOW_OPACITY && shadowEffect != null) {
                    shadowEffect.attach(lottieValueCallback);
                } else if (property == AnimationProperties.DROP_SHADOW_DIRECTION && shadowEffect != null) {
                    shadowEffect.shadowAngle.setValueCallback(lottieValueCallback);
                } else if (property == AnimationProperties.DROP_SHADOW_DISTANCE && shadowEffect != null) {
                    shadowEffect.shadowDistance.setValueCallback(lottieValueCallback);
                } else if (property == AnimationProperties.DROP_SHADOW_RADIUS && shadowEffect != null) {
                    shadowEffect.shadowRadius.setValueCallback(lottieValueCallback);
                }
            }
        }
    }

    @Override
    public final void resolveKeyPath(KeyPath keyPath, int depth, ArrayList results, KeyPath currentPath) {
        // Key path matching is handed to PointConstants with this stroke as the content that can
        // be matched.
        PointConstants.resolveKeyPath(keyPath, depth, results, currentPath, this);
    }
}
