/*
 * Answers size and edge questions about child views and the parent layout along one axis, so the
 * same layout code can run horizontally or vertically. Every method switches on orientation: 0
 * reads x-axis values (left, right, width, widthMode, left and right padding), and any other value
 * reads the y-axis counterparts. The inherited field b is cast to LayoutHelper for every query,
 * and n and o also reuse the inherited field c as a Rect buffer. The methods keep no state of
 * their own between calls.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public final class AxisOrientationHelper extends yn {
    /**
     * 0 picks the horizontal axis, and every other value, not only 1, picks the vertical one.
     */
    public final int orientation;

    public AxisOrientationHelper(LayoutHelper layoutHelper, int orientation) {
        super(layoutHelper);
        this.orientation = orientation;
    }

    /**
     * Far edge of the child along the axis, pushed outward by the end decoration inset and the end
     * margin; e.g. right 100, inset 4, margin 8 gives 112.
     */
    @Override
    public final int b(View view) {
        switch (this.orientation) {
            case 0:
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                ((LayoutHelper) this.b).getClass();
                return view.getRight() + ((LayoutParams) view.getLayoutParams()).decorInsets.right + ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin;
            default:
                LayoutParams layoutParams2 = (LayoutParams) view.getLayoutParams();
                ((LayoutHelper) this.b).getClass();
                return view.getBottom() + ((LayoutParams) view.getLayoutParams()).decorInsets.bottom + ((ViewGroup.MarginLayoutParams) layoutParams2).bottomMargin;
        }
    }

    /**
     * Space the child takes along the axis: decorated measured size plus both margins on that
     * axis, e.g. width 200 with margins 8 and 8 gives 216.
     */
    @Override
    public final int c(View view) {
        switch (this.orientation) {
            case 0:
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                ((LayoutHelper) this.b).getClass();
                return LayoutHelper.getDecoratedMeasuredWidth(view) + ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin + ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin;
            default:
                LayoutParams layoutParams2 = (LayoutParams) view.getLayoutParams();
                ((LayoutHelper) this.b).getClass();
                return LayoutHelper.getDecoratedMeasuredHeight(view) + ((ViewGroup.MarginLayoutParams) layoutParams2).topMargin + ((ViewGroup.MarginLayoutParams) layoutParams2).bottomMargin;
        }
    }

    /**
     * Same sum as c but across the axis, so with orientation 0 it measures the height side.
     */
    @Override
    public final int d(View view) {
        switch (this.orientation) {
            case 0:
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                ((LayoutHelper) this.b).getClass();
                return LayoutHelper.getDecoratedMeasuredHeight(view) + ((ViewGroup.MarginLayoutParams) layoutParams).topMargin + ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
            default:
                LayoutParams layoutParams2 = (LayoutParams) view.getLayoutParams();
                ((LayoutHelper) this.b).getClass();
                return LayoutHelper.getDecoratedMeasuredWidth(view) + ((ViewGroup.MarginLayoutParams) layoutParams2).leftMargin + ((ViewGroup.MarginLayoutParams) layoutParams2).rightMargin;
        }
    }

    /**
     * Near edge of the child, pulled back by the start inset and the start margin; e.g. left 20,
     * inset 4, margin 8 gives 8. Together with b this spans the full range the child occupies.
     */
    @Override
    public final int e(View view) {
        switch (this.orientation) {
            case 0:
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                ((LayoutHelper) this.b).getClass();
                return view.getLeft() - ((LayoutParams) view.getLayoutParams()).decorInsets.left - ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin;
            default:
                LayoutParams layoutParams2 = (LayoutParams) view.getLayoutParams();
                ((LayoutHelper) this.b).getClass();
                return view.getTop() - ((LayoutParams) view.getLayoutParams()).decorInsets.top - ((ViewGroup.MarginLayoutParams) layoutParams2).topMargin;
        }
    }

    /**
     * Total parent size on the axis, padding included.
     */
    @Override
    public final int f() {
        switch (this.orientation) {
            case 0:
                return ((LayoutHelper) this.b).width;
            default:
                return ((LayoutHelper) this.b).height;
        }
    }

    /**
     * Coordinate where usable space ends: parent size minus end padding, e.g. 1080 - 16 = 1064.
     */
    @Override
    public final int g() {
        switch (this.orientation) {
            case 0:
                LayoutHelper layoutHelper = (LayoutHelper) this.b;
                return layoutHelper.width - layoutHelper.getPaddingRight();
            default:
                LayoutHelper layoutHelper2 = (LayoutHelper) this.b;
                return layoutHelper2.height - layoutHelper2.getPaddingBottom();
        }
    }

    /**
     * End padding alone; g equals f minus this value.
     */
    @Override
    public final int h() {
        switch (this.orientation) {
            case 0:
                return ((LayoutHelper) this.b).getPaddingRight();
            default:
                return ((LayoutHelper) this.b).getPaddingBottom();
        }
    }

    /**
     * Measure mode on the axis; j gives the mode of the other axis.
     */
    @Override
    public final int i() {
        switch (this.orientation) {
            case 0:
                return ((LayoutHelper) this.b).widthMode;
            default:
                return ((LayoutHelper) this.b).heightMode;
        }
    }

    @Override
    public final int j() {
        switch (this.orientation) {
            case 0:
                return ((LayoutHelper) this.b).heightMode;
            default:
                return ((LayoutHelper) this.b).widthMode;
        }
    }

    /**
     * Start padding, the coordinate where usable space begins.
     */
    @Override
    public final int k() {
        switch (this.orientation) {
            case 0:
                return ((LayoutHelper) this.b).getPaddingLeft();
            default:
                return ((LayoutHelper) this.b).getPaddingTop();
        }
    }

    /**
     * Usable length between the paddings, e.g. 1080 - 16 - 16 = 1048; it equals g minus k.
     */
    @Override
    public final int l() {
        switch (this.orientation) {
            case 0:
                LayoutHelper layoutHelper = (LayoutHelper) this.b;
                return (layoutHelper.width - layoutHelper.getPaddingLeft()) - ((LayoutHelper) this.b).getPaddingRight();
            default:
                LayoutHelper layoutHelper2 = (LayoutHelper) this.b;
                return (layoutHelper2.height - layoutHelper2.getPaddingTop()) - ((LayoutHelper) this.b).getPaddingBottom();
        }
    }

    /**
     * Writes the view's transformed bounds into the Rect held in c and returns its right or
     * bottom. That Rect is overwritten by every call to n or o, so these calls must not overlap on
     * one helper.
     */
    @Override
    public final int n(View view) {
        switch (this.orientation) {
            case 0:
                LayoutHelper layoutHelper = (LayoutHelper) this.b;
                Rect rect = (Rect) this.c;
                layoutHelper.getTransformedBounds(rect, view);
                return rect.right;
            default:
                LayoutHelper layoutHelper2 = (LayoutHelper) this.b;
                Rect rect2 = (Rect) this.c;
                layoutHelper2.getTransformedBounds(rect2, view);
                return rect2.bottom;
        }
    }

    /**
     * Like n, but returns the transformed left or top edge.
     */
    @Override
    public final int o(View view) {
        switch (this.orientation) {
            case 0:
                LayoutHelper layoutHelper = (LayoutHelper) this.b;
                Rect rect = (Rect) this.c;
                layoutHelper.getTransformedBounds(rect, view);
                return rect.left;
            default:
                LayoutHelper layoutHelper2 = (LayoutHelper) this.b;
                Rect rect2 = (Rect) this.c;
                layoutHelper2.getTransformedBounds(rect2, view);
                return rect2.top;
        }
    }

    /**
     * Shifts the children by offset pixels along the axis through the matching offsetChildren
     * call; the sign of offset is passed through unchanged.
     */
    @Override
    public final void p(int offset) {
        switch (this.orientation) {
            case 0:
                ((LayoutHelper) this.b).offsetChildrenHorizontal(offset);
                return;
            default:
                ((LayoutHelper) this.b).offsetChildrenVertical(offset);
                return;
        }
    }
}
