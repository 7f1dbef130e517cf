/*
 * Draws a drop shadow from five keyframe animations: colour, opacity, direction, distance and blur
 * radius. Each is created from the TextLookup, registered on the BaseLayer and reports its changes
 * back here. Any change sets dirty and forwards onValueChanged to the target. apply recomputes the
 * paint's shadow layer only while dirty is set, then clears the flag, so repeated draws without
 * changes reuse the paint's existing shadow.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.Color;

public final class ShadowEffect implements DrawingContent {
    public final Object target;
    /**
     * Starts true so the first apply always configures the paint.
     */
    public boolean dirty = true;
    public final ColorAnimation shadowColor;
    public final FloatAnimation shadowAlpha;
    public final FloatAnimation shadowAngle;
    public final FloatAnimation shadowDistance;
    public final FloatAnimation shadowRadius;

    public ShadowEffect(DrawingContent drawingContent, BaseLayer baseLayer, TextLookup textLookup) {
        this.target = drawingContent;

        BaseShapeAnimation colorAnim = ((AnimatableColor) textLookup.color).createAnimation();
        this.shadowColor = (ColorAnimation) colorAnim;
        colorAnim.addListener(this);
        baseLayer.addAnimation(colorAnim);

        BaseShapeAnimation alphaAnim = ((AnimatableFloat) textLookup.opacity).createAnimation();
        this.shadowAlpha = (FloatAnimation) alphaAnim;
        alphaAnim.addListener(this);
        baseLayer.addAnimation(alphaAnim);

        BaseShapeAnimation angleAnim = ((AnimatableFloat) textLookup.direction).createAnimation();
        this.shadowAngle = (FloatAnimation) angleAnim;
        angleAnim.addListener(this);
        baseLayer.addAnimation(angleAnim);

        BaseShapeAnimation distAnim = ((AnimatableFloat) textLookup.distance).createAnimation();
        this.shadowDistance = (FloatAnimation) distAnim;
        distAnim.addListener(this);
        baseLayer.addAnimation(distAnim);

        BaseShapeAnimation blurAnim = ((AnimatableFloat) textLookup.radius).createAnimation();
        this.shadowRadius = (FloatAnimation) blurAnim;
        blurAnim.addListener(this);
        baseLayer.addAnimation(blurAnim);
    }

    public final void apply(ClampedPaint paint) {
        if (!this.dirty) {
            return;
        }

        this.dirty = false;
        // degrees to radians
        double angle = ((Float) this.shadowAngle.getValue()).floatValue() * 0.017453292519943295;
        float distance = ((Float) this.shadowDistance.getValue()).floatValue();
        float dx = ((float) Math.sin(angle)) * distance;
        // cos(angle + PI) equals -cos(angle). So 0 degrees with distance 10 gives dx 0 and dy -10,
        // a shadow straight up, while 90 degrees gives dx 10 and dy about 0, a shadow to the
        // right.
        float dy = ((float) Math.cos(angle + Math.PI)) * distance;

        int color = ((Integer) this.shadowColor.getValue()).intValue();
        // The opacity value is rounded and used directly as the alpha channel, so 127.6 becomes
        // 128.
        int alpha = Math.round(((Float) this.shadowAlpha.getValue()).floatValue());

        // Keeps the animated colour's red, green and blue but replaces its own alpha with the
        // opacity value.
        int rgbColor = Color.argb(alpha,
                Color.red(color),
                Color.green(color),
                Color.blue(color));

        float radius = ((Float) this.shadowRadius.getValue()).floatValue();

        paint.setShadowLayer(radius, dx, dy, rgbColor);
    }

    @Override
    public final void onValueChanged() {
        // Marks the shadow for recomputation on the next apply before notifying the target.
        this.dirty = true;
        ((DrawingContent) this.target).onValueChanged();
    }

    /**
     * Only the opacity animation receives the wrapped callback; the other four animations keep
     * their keyframe values.
     */
    public final void attach(ValueCallback callback) {
        ValueCallbackWrapper wrapper = new ValueCallbackWrapper(callback);
        this.shadowAlpha.setValueCallback(wrapper);
    }
}
