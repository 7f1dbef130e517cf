/*
 * Only records the dialog's choice; saving happens elsewhere when apply is pressed. choice is
 * untyped and cast per kind, so the caller must pass a DialogSlideShowBinding for kind 0 and a
 * BottomSheetState for any other kind.
 */
package com.lanbetec.photovideoalbum;

import android.widget.RadioGroup;

import com.lanbetec.photovideoalbum.activity.SettingsActivity;

/**
 * Holds a settings dialog's choice until its apply button saves it. Kind 0: the slideshow delay,
 * radio1..radio5 = 1000..5000 ms, in SettingsActivity.selectedDelay. Kind 1: the dark theme
 * (radiodark) in the BottomSheetState.
 */
public final class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final Object choice;
    public final int kind;

    public RadioChangeListener(SettingsActivity activity, Object choice, int kind) {
        this.activity = activity;
        this.choice = choice;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (this.kind) {
            case 0:
                DialogSlideShowBinding binding = (DialogSlideShowBinding) this.choice;
                RadioGroup radioGroup = binding.radioGroup;
                // The delay is the checked button's place in the group, in whole seconds.
                int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                // For example, radio3 sits at index 2 and gives 3000 ms. This holds only while the
                // buttons are the group's direct children in order; otherwise the index is -1 and
                // the delay becomes 0.
                this.activity.selectedDelay = (index + 1) * 1000;
                return;
            default:
                ((BottomSheetState) this.choice).value = checkedId == R.id.radiodark;
                return;
        }
    }
}
