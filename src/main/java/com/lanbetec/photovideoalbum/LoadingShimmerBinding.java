/*
 * Wraps the shimmer placeholder view as a binding.
 */
package com.lanbetec.photovideoalbum;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;

/** The banner's loading placeholder (loading_spam). */
public final class LoadingShimmerBinding {
    public final ShimmerFrameLayout shimmerLayout;

    public LoadingShimmerBinding(ShimmerFrameLayout shimmerLayout) {
        this.shimmerLayout = shimmerLayout;
    }

    /**
     * Casts the root view itself, so any other view type throws ClassCastException.
     */
    public static LoadingShimmerBinding bind(View view) {
        return new LoadingShimmerBinding((ShimmerFrameLayout) view);
    }
}
