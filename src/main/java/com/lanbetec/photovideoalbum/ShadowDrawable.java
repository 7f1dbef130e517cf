/*
 * Shadow size helpers that widen a shadow by maxShadowSize * (1 - cos 45°) when padding for
 * corners is requested.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.drawable.Drawable;

public abstract class ShadowDrawable extends Drawable {
    public static final double COS_45 = Math.cos(Math.toRadians(45.0));

    public static float computeOffset(float shadowSize, float maxShadowSize, boolean addPaddingForCorners) {
        // For shadow 4 and max 10 with padding: 10 * 0.2929 + 4 ≈ 6.93.
        return addPaddingForCorners ? ((float)(((double)maxShadowSize) * (1.0 - ShadowDrawable.COS_45) + ((double)shadowSize))) : shadowSize;
    }

    public static float computeExtent(float shadowSize, float maxShadowSize, boolean addPaddingForCorners) {
        // Same corner term, but the shadow counts 1.5 times: 4 and 10 give about 8.93.
        return addPaddingForCorners ? ((float)((1.0 - ShadowDrawable.COS_45) * ((double)maxShadowSize) + shadowSize * 1.5f)) : shadowSize * 1.5f;
    }
}
