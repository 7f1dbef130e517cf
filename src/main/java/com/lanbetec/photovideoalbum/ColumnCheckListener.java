/*
 * target is typed Object because its class depends on kind: a MainActivity for kind 0, a
 * BottomSheetState otherwise; a mismatch fails at the cast. Each change of the checked button
 * overwrites the previous choice.
 */
package com.lanbetec.photovideoalbum;

import android.widget.RadioGroup;

import com.lanbetec.photovideoalbum.activity.MainActivity;

/**
 * Holds a dialog's radio choice until its apply button saves it. Kind 0: the album grid's column
 * count (radio1..radio5 are 1..5 columns) in MainActivity.defaultGridSize. Kind 1: grid (radio2)
 * or list (radio1) view in the BottomSheetState.
 */
public final class ColumnCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public ColumnCheckListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (this.kind) {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                // An id that matches none of radio1 to radio5 leaves defaultGridSize as it was.
                // Example: radio3 checked gives 3 columns.
                if (checkedId == R.id.radio1) {
                    activity.defaultGridSize = 1;
                } else if (checkedId == R.id.radio2) {
                    activity.defaultGridSize = 2;
                } else if (checkedId == R.id.radio3) {
                    activity.defaultGridSize = 3;
                } else if (checkedId == R.id.radio4) {
                    activity.defaultGridSize = 4;
                } else if (checkedId == R.id.radio5) {
                    activity.defaultGridSize = 5;
                }
                return;
            // Any id other than radio2, radio1 included, stores false, which means the list view.
            default:
                ((BottomSheetState) this.target).value = checkedId == R.id.radio2;
                return;
        }
    }
}
