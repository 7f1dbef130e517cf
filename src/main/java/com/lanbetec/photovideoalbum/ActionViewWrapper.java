/*
 * Wraps a view, which must be a CollapsibleActionView, in a FrameLayout on the same context,
 * keeping a typed reference to it.
 */
package com.lanbetec.photovideoalbum;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class ActionViewWrapper extends FrameLayout implements CollapsibleViewCompat {
    public final CollapsibleActionView actionView;

    public ActionViewWrapper(View view) {
        super(view.getContext());
        // The cast runs before addView, so a view of any other type throws ClassCastException and
        // is never added.
        this.actionView = (CollapsibleActionView) view;
        addView(view);
    }
}
