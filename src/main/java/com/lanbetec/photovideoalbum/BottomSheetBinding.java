/*
 * Inflates bottom_sheet with no parent and looks each view up once, giving the rate dialog typed
 * fields instead of repeated lookups; the constructor is private, so inflate is the only way in.
 */
package com.lanbetec.photovideoalbum;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The rate sheet (layout bottom_sheet): five stars, close and submit. */
public final class BottomSheetBinding {
    public final ConstraintLayout root;
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final ImageView star4;
    public final ImageView star5;
    public final ImageView closeButton;
    public final TextView submitButton;

    private BottomSheetBinding(View root) {
        // The layout's root must be a ConstraintLayout, or this cast throws.
        this.root = (ConstraintLayout) root;
        this.star1 = root.findViewById(R.id.star1);
        this.star2 = root.findViewById(R.id.star2);
        this.star3 = root.findViewById(R.id.star3);
        this.star4 = root.findViewById(R.id.star4);
        this.star5 = root.findViewById(R.id.star5);
        this.closeButton = root.findViewById(R.id.img_close);
        this.submitButton = root.findViewById(R.id.btn_submit);
    }

    public static BottomSheetBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's XML layout parameters are dropped until root is added to a
        // container.
        return new BottomSheetBinding(inflater.inflate(R.layout.bottom_sheet, null, false));
    }
}
