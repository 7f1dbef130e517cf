/*
 * Renders a layer whose content is one group built from the layer's shape list. The constructor
 * wraps those shapes in a container named "__container" and hands it to a ContentGroup, which then
 * takes every draw, bounds and key-path call. Bounds come from the base class first and are then
 * extended by the group. Font and text lookups use this layer's owner when it has one set,
 * otherwise the host composition's owner.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;

public final class CompositionLayer
      extends BaseLayer {
    public final CompositionHost compositionLayer;
    public final ContentGroup contentGroup;

    public CompositionLayer(LottieDrawable drawable, LayerParams layerParams, CompositionHost compositionLayer, FontProvider fontProvider) {
        super(drawable, layerParams);
        this.compositionLayer = compositionLayer;
        ShapeLayerData shapeLayerData = new ShapeLayerData(layerParams.shapes, "__container", false);
        this.contentGroup = new ContentGroup(drawable, this, shapeLayerData, fontProvider);
        this.contentGroup.setContents(Collections.emptyList(), Collections.emptyList());
    }

    @Override
    public final void getBounds(RectF rectF, Matrix matrix, boolean applyParents) {
        super.getBounds(rectF, matrix, applyParents);
        // Reassigning the parameter makes the group measure in this layer's own transformMatrix,
        // so the caller's matrix only reaches the base-class part of the bounds.
        matrix = this.transformMatrix;
        this.contentGroup.getBounds(rectF, matrix, applyParents);
    }

    @Override
    public final void draw(Canvas canvas, Matrix matrix, int alpha) {
        this.contentGroup.draw(canvas, matrix, alpha);
    }

    @Override
    public final ActionDispatcher getFontLookup() {
        ActionDispatcher fontLookup = this.owner.fontLookup;
        // A null lookup on this layer's owner falls through to the host composition's owner; the
        // same fallback is used for text below.
        if (fontLookup != null) {
            return fontLookup;
        }
        return this.compositionLayer.owner.fontLookup;
    }

    @Override
    public final TextLookup getTextLookup() {
        TextLookup textLookup = this.owner.textLookup;
        if (textLookup != null) {
            return textLookup;
        }
        return this.compositionLayer.owner.textLookup;
    }

    @Override
    public final void resolveKeyPath(KeyPath keyPath, int depth, ArrayList accumulator, KeyPath currentPartialKeyPath) {
        this.contentGroup.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
    }
}
