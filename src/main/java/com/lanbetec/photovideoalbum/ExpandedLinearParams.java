/*
 * Subclasses LinearLayout.LayoutParams without adding any state; each of the four constructors
 * passes its arguments unchanged to the matching superclass constructor.
 */
package com.lanbetec.photovideoalbum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExpandedLinearParams extends LinearLayout.LayoutParams {
    public ExpandedLinearParams(int w, int h) { super(w, h); }
    public ExpandedLinearParams(Context c, AttributeSet attrs) { super(c, attrs); }
    public ExpandedLinearParams(ViewGroup.LayoutParams p) { super(p); }
    public ExpandedLinearParams(ViewGroup.MarginLayoutParams p) { super(p); }
}
