/*
 * Static helper that builds a platform Insets value from four edge offsets through Insets.of.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.Insets;

public abstract class InsetsCompat {

    public static Insets createInsets(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }
}
