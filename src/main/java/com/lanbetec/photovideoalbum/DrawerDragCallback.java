/*
 * Drag callback for one edge drawer of a DrawerLayout: it decides which views may be captured,
 * clamps their horizontal movement to the drawer's slide range, reports the visible fraction while
 * they move, and picks the open or closed resting position on release. The gravity given at
 * construction fixes which side this callback serves. Left drawers (gravity 3) and right drawers
 * use mirrored formulas throughout.
 */
package com.lanbetec.photovideoalbum;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerDragCallback extends ConsentHelper {

    public final ActivityRefreshRunnable closeRunnable;
    /**
     * Assigned from outside after construction and read without null checks, so it must be set
     * before onViewPositionChanged, setState or onViewReleased runs.
     */
    public DragHelper dragHelper;
    public final DrawerLayout drawerLayout;
    public final int gravity;

    public DrawerDragCallback(DrawerLayout drawerLayout, int gravity) {
        this.drawerLayout = drawerLayout;
        this.closeRunnable = new ActivityRefreshRunnable(this, 11);
        this.gravity = gravity;
    }

    @Override
    public final int getViewDragRange(View child) {
        int width;
        if (DrawerLayout.n(child)) {
            width = child.getWidth();
        } else {
            width = 0;
        }
        return width;
    }

    @Override
    public final void onViewPositionChanged(int edgeFlags, int i) {
        View findDrawerWithGravity;
        // Gravity 3 is left, 5 is right.
        if ((edgeFlags & 1) == 1) {
            // Bit 0 of edgeFlags selects the gravity-3 drawer, otherwise gravity 5; that drawer is
            // passed to captureChildView together with i only when it exists and h returns 0 for
            // it.
            findDrawerWithGravity = this.drawerLayout.e(3);
        } else {
            findDrawerWithGravity = this.drawerLayout.e(5);
        }
        if (findDrawerWithGravity != null && this.drawerLayout.h(findDrawerWithGravity) == 0) {
            this.dragHelper.captureChildView(findDrawerWithGravity, i);
        }
    }


    @Override
    public final void onViewDragStateChanged() {
        // Posts closeRunnable 160 ms later; a second call before it runs posts the same runnable
        // again.
        this.drawerLayout.postDelayed(this.closeRunnable, 160);
    }

    @Override
    public final void onViewCaptured(View view, int i) {
        ((DrawerLayoutParams) view.getLayoutParams()).isPeeking = false;
        int otherGravity;
        if (this.gravity == 3) {
            otherGravity = 5;
        } else {
            otherGravity = 3;
        }
        // Capturing one drawer calls b with true on the drawer of the opposite gravity, if the
        // layout has one.
        View findDrawerWithGravity = this.drawerLayout.e(otherGravity);
        if (findDrawerWithGravity != null) {
            this.drawerLayout.b(findDrawerWithGravity, true);
        }
    }

    @Override
    public final void setState(int newState) {
        DrawerLayout drawerLayout = this.drawerLayout;
        View view = this.dragHelper.capturedView;
        drawerLayout.t(view, newState);
    }

    @Override
    public final void onViewReleasedPosition(View view, int left, int top) {
        float f;
        int width = view.getWidth();
        // Visible fraction of the drawer: a left drawer of width 300 at left -100 gives (-100 +
        // 300) / 300 ≈ 0.67, and a right drawer of width 300 at left 900 in a 1080-wide layout
        // gives (1080 - 900) / 300 = 0.6.
        if (this.drawerLayout.a(view, 3)) {
            f = (float) (left + width);
        } else {
            f = (float) (this.drawerLayout.getWidth() - left);
        }
        float f2 = f / ((float) width);
        this.drawerLayout.q(view, f2);
        // Visibility 4 is View.INVISIBLE and is used only when the fraction is exactly zero; any
        // other fraction makes the drawer VISIBLE (0).
        int i = 4;
        if (f2 != 0.0f) {
            i = 0;
        }
        view.setVisibility(i);
        this.drawerLayout.invalidate();
    }


    @Override
    public final void onViewReleased(View view, float f, float f2) {
        int i;
        float f3 = ((DrawerLayoutParams) view.getLayoutParams()).onScreen;
        int width = view.getWidth();
        if (this.drawerLayout.a(view, 3)) {
            // A left drawer opens at left 0 on a rightward fling, or with zero velocity when more
            // than half of it was on screen; otherwise it closes at -width.
            if (f > 0.0f || (f == 0.0f && f3 > 0.5f)) {
                i = 0;
            } else {
                i = -width;
            }
        } else {
            int width2 = this.drawerLayout.getWidth();
            // A right drawer mirrors this: a leftward fling or onScreen above 0.5 settles it at
            // layoutWidth - width, e.g. 1080 - 300 = 780, otherwise it settles fully off screen at
            // layoutWidth.
            if (f < 0.0f || (f == 0.0f && f3 > 0.5f)) {
                i = width2 - width;
            } else {
                i = width2;
            }
        }
        this.dragHelper.settleCapturedViewAt(i, view.getTop());
        this.drawerLayout.invalidate();
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        // Capture is allowed only for a view that passes n, matches this callback's gravity under
        // a, and for which h returns 0.
        if (!DrawerLayout.n(view) || !this.drawerLayout.a(view, this.gravity) || this.drawerLayout.h(view) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left) {
        if (this.drawerLayout.a(view, 3)) {
            // A left drawer's left edge stays in [-width, 0] and a right drawer's in [layoutWidth
            // - width, layoutWidth], so left 700 with width 300 in a 1080 layout clamps to 780.
            return Math.max(-view.getWidth(), Math.min(left, 0));
        }
        int width = this.drawerLayout.getWidth();
        return Math.max(width - view.getWidth(), Math.min(left, width));
    }

    @Override
    public final int clampViewPositionVertical(View view, int top) {
        // Returning the current top keeps every drag purely horizontal.
        return view.getTop();
    }
}
