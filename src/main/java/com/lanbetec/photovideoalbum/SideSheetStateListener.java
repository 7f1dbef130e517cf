/*
 * Long-press handler that moves a side sheet to one fixed state.
 */
package com.lanbetec.photovideoalbum;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetStateListener implements ViewLongClickListener {
    public final SideSheetBehavior sideSheet;
    public final int state;

    public SideSheetStateListener(SideSheetBehavior sideSheet, int state) {
        this.sideSheet = sideSheet;
        this.state = state;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Passes the stored state to the sheet and returns true to report the long press as
        // handled.
        this.sideSheet.w(state);
        return true;
    }
}
