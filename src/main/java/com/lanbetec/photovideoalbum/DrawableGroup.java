/*
 * Groups shadow operations so they draw as one unit. draw forwards the renderer, int and canvas to
 * each child in list order.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Iterator;

public final class DrawableGroup extends ShadowOperation {
    public final ArrayList children;
    public final Matrix transform;

    /**
     * The list and matrix are stored as given, so later changes to either show up in later draws.
     */
    public DrawableGroup(ArrayList children, Matrix matrix) {
        this.children = children;
        this.transform = matrix;
    }

    @Override
    public final void draw(Matrix matrix, ShadowRenderer shadowRenderer, int i, Canvas canvas) {
        // The matrix passed in is ignored, and every child gets this group's transform instead.
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ((ShadowOperation) it.next()).draw(this.transform, shadowRenderer, i, canvas);
        }
    }
}
