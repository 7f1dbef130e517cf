/*
 * Wraps another LayoutCoordinator with a MeasureModifier. In measure, it sets the constraints,
 * lets the modifier measure the wrapped coordinator, then stores the result and reports it. To
 * place, it positions itself and then the result's children. To draw, it draws the wrapped
 * coordinator first and then, when the owner view shows layout bounds, a border using a paint
 * shared by the class. Alignment lines come from a LookaheadPass when one exists; one is created
 * at construction if the layout node's f is non-null, or later by ensureLookahead.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.Paint;

public final class ModifiedLayoutNode extends LayoutCoordinator {
    public static final DispatchHolder boundsPaint;
    public LookaheadPass alignmentLines;
    public MeasureModifier modifier;

    static {
        // Built once for the class and shared by every instance, with the bounds color, stroke
        // width 1 and style 1.
        DispatchHolder paint = CompletionStates.newPaint();
        paint.setPaintColor(ColorValues.boundsColor);
        ((Paint) paint.value).setStrokeWidth(1.0f);
        paint.setPaintStyle(1);
        boundsPaint = paint;
    }

    public ModifiedLayoutNode(androidx.compose.ui.node.a layoutNode, MeasureModifier measureModifier) {
        super(layoutNode);
        this.modifier = measureModifier;
        this.alignmentLines = layoutNode.f != null ? new LookaheadPass(this) : null;
    }

    @Override
    public final int calculateAlignmentLine(AlignmentKey line) {
        // Stays Integer.MIN_VALUE when a lookahead pass exists but holds no value for the
        // requested line.
        int i = Integer.MIN_VALUE;
        LookaheadPass lookahead = this.alignmentLines;
        if (lookahead != null) {
            Integer value = (Integer) lookahead.alignmentLineValues.get(line);
            if (value != null) {
                i = value.intValue();
            }
        } else {
            i = ViewUpdater.alignmentLineFor(this, line);
        }
        return i;
    }

    @Override
    public final void ensureLookahead() {
        if (this.alignmentLines == null) {
            this.alignmentLines = new LookaheadPass(this);
        }
    }

    @Override
    public final LookaheadBase getLookahead() {
        return this.alignmentLines;
    }

    @Override
    public final ModifierNodeBase getTail() {
        return ((ModifierNodeBase) this.modifier).node;
    }

    @Override
    public final PlaceableBase measure(long position) {
        setMeasurementConstraints(position);
        LayoutCoordinator wrapped = this.wrapped;
        Checks.checkNotNull(wrapped);
        setMeasureResult(this.modifier.measureWith(this, wrapped, position));
        onMeasured();
        return this;
    }

    @Override
    public final void performDraw(DrawCanvas canvas) {
        LayoutCoordinator wrapped = this.wrapped;
        Checks.checkNotNull(wrapped);
        wrapped.draw(canvas);
        if (((ComposeHostView) NodeUtils.requireOwner(this.layoutNode)).getShowLayoutBounds()) {
            drawBorder(canvas, boundsPaint);
        }
    }

    @Override
    public final void placeAt(long position, float alpha, Transformer transformer) {
        placeSelf(position, alpha, transformer);
        // With shallowPlacing set, only this node's own position is updated; onPlaced and the
        // placement of children are skipped.
        if (this.shallowPlacing) {
            return;
        }
        onPlaced();
        getMeasureResult().placeChildren();
    }
}
