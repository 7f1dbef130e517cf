/*
 * Float rectangle with mutable edges that can be narrowed by intersection and tested for
 * emptiness.
 */
package com.lanbetec.photovideoalbum;

public final class MutableRect {
    public float left;
    public float top;
    public float right;
    public float bottom;

    /**
     * Keeps the larger left and top and the smaller right and bottom; e.g. (0,0,10,10) with
     * (5,5,20,20) gives (5,5,10,10).
     */
    public final void intersect(float left, float top, float right, float bottom) {
        this.left = Math.max(left, this.left);
        this.top = Math.max(top, this.top);
        this.right = Math.min(right, this.right);
        this.bottom = Math.min(bottom, this.bottom);
    }

    /**
     * Zero width or height counts as empty, as do the inverted edges left by intersecting
     * non-overlapping rectangles.
     */
    public final boolean isEmpty() {
        return this.left >= this.right || this.top >= this.bottom;
    }

    @Override
    public final String toString() {
        return "MutableRect(" + ConsentHelper.formatFloat(this.left) + ", " + ConsentHelper.formatFloat(this.top) + ", " + ConsentHelper.formatFloat(this.right) + ", " + ConsentHelper.formatFloat(this.bottom) + ")";
    }
}
