/*
 * Holds the mutable settings for an alert dialog (title, message, icon, button texts and
 * listeners, list adapter and choice state, custom views), which callers fill in field by field.
 */
package com.lanbetec.photovideoalbum;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

public final class AlertParams {
    public boolean cancelable;
    /**
     * Starts at -1, outside any list index, until a caller sets a checked item.
     */
    public int checkedItem = -1;
    public final ContextThemeWrapper context;
    public Drawable icon;
    public final LayoutInflater inflater;
    public CharSequence message;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener itemClickListener;
    public Object adapter;
    public View customView;
    public CheckedItemState checkedItems;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence positiveText;
    public boolean singleChoice;
    public CharSequence title;
    public View view;

    public AlertParams(ContextThemeWrapper context) {
        this.context = context;
        // Dialogs start cancelable unless a caller clears this.
        this.cancelable = true;
        // Fetched once from the themed context given to the constructor.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
