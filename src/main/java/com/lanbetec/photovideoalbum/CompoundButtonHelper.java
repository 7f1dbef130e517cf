/*
 * Applies button-tint settings to a TextView that is either a CompoundButton or a
 * TintableCheckedTextView. loadFromAttributes reads the styled attributes once, sets the button
 * drawable and hands any tint values to ButtonTints. applyButtonTint and applyCheckMarkTint later
 * mutate the current drawable, tint it with the stored list and mode, copy the view's state and
 * set it back. The has-flags, not null checks, decide which stored value is applied.
 */
package com.lanbetec.photovideoalbum;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

public final class CompoundButtonHelper {

    /**
     * applyButtonTint casts this to CompoundButton and applyCheckMarkTint to
     * TintableCheckedTextView, so calling the one that does not match the view throws
     * ClassCastException.
     */
    public final TextView view;

    public ColorStateList buttonTintList = null;

    public PorterDuff.Mode buttonTintMode = null;

    /**
     * When true, buttonTintList is applied even if it is null; neither flag is set inside this
     * class.
     */
    public boolean hasButtonTint = false;

    public boolean hasButtonTintMode = false;

    public boolean pending;

    public CompoundButtonHelper(TextView textView) {
        this.view = textView;
    }

    public void applyButtonTint() {
        CompoundButton compoundButton = (CompoundButton) this.view;
        Drawable buttonDrawable = ButtonDrawables.get(compoundButton);
        if (buttonDrawable != null) {
            // With neither flag set the drawable is left untouched and is not replaced.
            if (this.hasButtonTint || this.hasButtonTintMode) {
                // mutate() gives this drawable its own state, so tinting does not change other
                // drawables loaded from the same resource.
                Drawable mutate = buttonDrawable.mutate();
                if (this.hasButtonTint) {
                    DrawableTints.setTintList(mutate, this.buttonTintList);
                }
                if (this.hasButtonTintMode) {
                    DrawableTints.setTintMode(mutate, this.buttonTintMode);
                }
                // A stateful tint picks its color from drawable state, so the button's current
                // state is copied first; otherwise the default-state color would show until the
                // next state change.
                if (mutate.isStateful()) {
                    mutate.setState(compoundButton.getDrawableState());
                }
                compoundButton.setButtonDrawable(mutate);
            }
        }
    }

    public void applyCheckMarkTint() {
        TintableCheckedTextView checkedTextView = (TintableCheckedTextView) this.view;
        Drawable checkMarkDrawable = checkedTextView.getCheckMarkDrawable();
        if (checkMarkDrawable != null) {
            // Same steps as applyButtonTint, applied to the check mark.
            if (this.hasButtonTint || this.hasButtonTintMode) {
                Drawable mutate = checkMarkDrawable.mutate();
                if (this.hasButtonTint) {
                    DrawableTints.setTintList(mutate, this.buttonTintList);
                }
                if (this.hasButtonTintMode) {
                    DrawableTints.setTintMode(mutate, this.buttonTintMode);
                }
                if (mutate.isStateful()) {
                    mutate.setState(checkedTextView.getDrawableState());
                }
                checkedTextView.setCheckMarkDrawable(mutate);
            }
        }
    }

    public void loadFromAttributes(AttributeSet attributeSet, int i) {
        CompoundButton compoundButton = (CompoundButton) this.view;
        Context context = compoundButton.getContext();
        int[] attrs = Styleables.COMPOUND_BUTTON;
        // The finally block recycles these attributes even when a drawable lookup throws.
        StyledAttributes attributes = StyledAttributes.obtain(context, attributeSet, attrs, i);
        TypedArray typedArray = (TypedArray) attributes.typedArray;
        ViewCaches.saveAttributeData(compoundButton, compoundButton.getContext(), attrs, attributeSet, (TypedArray) attributes.typedArray, i);
        try {
            // The fallback drawable at index 0 is only used when index 1 could not be applied
            boolean buttonDrawableSet = false;
            // Example: index 1 names a missing resource and index 0 a present one; the
            // NotFoundException is swallowed, the flag stays false and the drawable from index 0
            // is set.
            if (typedArray.hasValue(1)) {
                int resourceId = typedArray.getResourceId(1, 0);
                // A resource id of 0 means no reference, so no lookup is attempted.
                if (resourceId != 0) {
                    try {
                        compoundButton.setButtonDrawable(ResourceDrawables.getDrawable(compoundButton.getContext(), resourceId));
                        buttonDrawableSet = true;
                    } catch (Resources.NotFoundException unused) {
                    }
                }
            }
            if (!buttonDrawableSet && typedArray.hasValue(0)) {
                int resourceId2 = typedArray.getResourceId(0, 0);
                if (resourceId2 != 0) {
                    compoundButton.setButtonDrawable(ResourceDrawables.getDrawable(compoundButton.getContext(), resourceId2));
                }
            }
            if (typedArray.hasValue(2)) {
                ButtonTints.setTintList(compoundButton, attributes.getColorStateList(2));
            }
            if (typedArray.hasValue(3)) {
                // -1 is returned only when index 3 holds no readable int; the result goes to
                // TintModes.parse with null as its second argument.
                ButtonTints.setTintMode(compoundButton, TintModes.parse(typedArray.getInt(3, -1), null));
            }
        } finally {
            attributes.recycle();
        }
    }
}
