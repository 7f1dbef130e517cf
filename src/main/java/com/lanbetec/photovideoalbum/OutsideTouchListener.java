/*
 * Lets touches inside a dialog's content area pass through and sends touches outside it to
 * Dialog.onTouchEvent as outside events. The content bounds are offset by the left and top of the
 * Rect given at construction. Before API 28 the forwarded event is rewritten as a down event
 * beyond the window touch slop.
 */
package com.lanbetec.photovideoalbum;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        // The scaled window touch slop is read once here and used later to place rewritten events
        // just outside the slop margin.
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    // Touches outside the dialog content are passed on to the dialog as outside touches
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View contentView = view.findViewById(android.R.id.content);
        // Content bounds in the listener view's coordinates: content left 0, offset 16 and width
        // 300 give a left of 16 and a right of 316.
        int left = contentView.getLeft() + this.left;
        int right = contentView.getWidth() + left;
        int top = contentView.getTop() + this.top;
        int bottom = contentView.getHeight() + top;
        RectF rectF = new RectF(left, top, right, bottom);
        // Returning false lets the view handle touches inside the content normally.
        if (rectF.contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        MotionEvent outsideEvent = MotionEvent.obtain(motionEvent);
        // A release (ACTION_UP, 1) is forwarded as ACTION_OUTSIDE (4); other actions keep their
        // own code on API 28 and later.
        if (motionEvent.getAction() == 1) {
            outsideEvent.setAction(4);
        }
        if (Build.VERSION.SDK_INT < 28) {
            // Below API 28 every forwarded event becomes ACTION_DOWN at (-slop - 1, -slop - 1),
            // one pixel past the slop beyond the top-left corner, so the dialog sees it as outside
            // its window.
            outsideEvent.setAction(0);
            int touchSlop = this.touchSlop;
            outsideEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        view.performClick();
        // performClick runs for every outside touch, and the dialog's own handling of the copied
        // event decides the return value.
        return this.dialog.onTouchEvent(outsideEvent);
    }
}
