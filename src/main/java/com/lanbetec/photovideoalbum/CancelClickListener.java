package com.lanbetec.photovideoalbum;

import android.view.View;

/**
 * Click handler for the views that only close or swallow a tap; kind picks the view. Kind 2 is the
 * main screen's popup overlay: a tap outside its rows hides it and never reaches the views below.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2:
                view.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
