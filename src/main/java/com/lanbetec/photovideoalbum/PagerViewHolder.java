package com.lanbetec.photovideoalbum;

import android.view.View;

public abstract class PagerViewHolder {
    /**
     * The item's root view, fixed at construction.
     */
    public final View view;

    public PagerViewHolder(View itemView) {
        this.view = itemView;
    }
}
