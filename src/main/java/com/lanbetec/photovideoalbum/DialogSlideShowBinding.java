/*
 * A plain holder of views found elsewhere: it has no inflate method, so the caller looks up each
 * view and passes it in.
 */
package com.lanbetec.photovideoalbum;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of dialog_slide_show, looked up by SettingsClickListener: cancel, apply, the five delays. */
public final class DialogSlideShowBinding {
    public final RelativeLayout root;
    public final TextView noButton;
    public final TextView yesButton;
    public final RadioButton radio1;
    public final RadioButton radio2;
    public final RadioButton radio3;
    public final RadioButton radio4;
    public final RadioButton radio5;
    public final RadioGroup radioGroup;
    public final View view;

    /**
     * The two TextViews share a type, as do the five RadioButtons, so swapped arguments still
     * compile; each must be passed in its own parameter's slot.
     */
    public DialogSlideShowBinding(RelativeLayout root, TextView noButton, TextView yesButton, RadioButton radio1,
            RadioButton radio2, RadioButton radio3, RadioButton radio4, RadioButton radio5, RadioGroup radioGroup, View view) {
        this.root = root;
        this.noButton = noButton;
        this.yesButton = yesButton;
        this.radio1 = radio1;
        this.radio2 = radio2;
        this.radio3 = radio3;
        this.radio4 = radio4;
        this.radio5 = radio5;
        this.radioGroup = radioGroup;
        this.view = view;
    }
}
