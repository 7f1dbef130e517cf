/*
 * Builds a popup menu anchored to an ImageView from a SessionHolder holding the menu and a
 * PopupHelper styled by popupMenuStyle. The callbacks on both point back at this instance.
 */
package com.lanbetec.photovideoalbum;

import android.widget.ImageView;

public final class ImagePopupMenu {
    public final SessionHolder menuBuilder;
    public final PopupHelper popup;
    /**
     * Starts as null; the constructor does not assign it.
     */
    public ItemClickListener listener;

    public ImagePopupMenu(MenuContext context, ImageView imageView) {
        this.menuBuilder = new SessionHolder(context);
        this.menuBuilder.callback = new AppSettings(ImagePopupMenu.this, 0);
        PopupHelper popupHelper = new PopupHelper(R.attr.popupMenuStyle, context, imageView, this.menuBuilder, false);
        this.popup = popupHelper;
        popupHelper.gravity = 0;
        popupHelper.dismissCallback = new PopupCallback(ImagePopupMenu.this, 1);
    }
}
