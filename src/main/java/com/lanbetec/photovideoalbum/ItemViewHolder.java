/*
 * Row holder with public name, label, image and layout views; the constructor passes itemView up
 * and leaves all four fields unset.
 */
package com.lanbetec.photovideoalbum;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemViewHolder extends BaseViewHolder {
    public TextView name;
    public TextView label;
    public ImageView imageView;
    public RelativeLayout itemLayout;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
