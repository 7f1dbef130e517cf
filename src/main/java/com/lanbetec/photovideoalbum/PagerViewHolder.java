/*
 * Abstract pager view holder that keeps the item view in its own final field as well.
 */
package com.lanbetec.photovideoalbum;

import android.view.View;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;

public abstract class PagerViewHolder extends RecyclePagerAdapter.ViewHolder {
    public final View view;

    public PagerViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
    }
}
