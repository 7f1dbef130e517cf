/*
 * Static helpers that call the given ViewGroup's own getChildDrawingOrder and suppressLayout and
 * return their results unchanged.
 */
package com.lanbetec.photovideoalbum;

import android.view.ViewGroup;

public abstract class ViewGroupHelper {

    public static int getChildDrawingOrder(ViewGroup viewGroup, int drawingPosition) {
        return viewGroup.getChildDrawingOrder(drawingPosition);
    }

    public static void suppressLayout(ViewGroup viewGroup, boolean suppress) {
        viewGroup.suppressLayout(suppress);
    }
}
