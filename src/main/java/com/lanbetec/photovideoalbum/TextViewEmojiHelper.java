/*
 * Switches emoji support on one TextView by keeping two things in line with the enabled flag. The
 * first is the view's transformation method, wrapped in or unwrapped from
 * EmojiTransformationMethod. The second is its input filters, with emojiFilter appended or
 * EmojiInputFilters removed. The flag starts true; setEnabled stores it and refreshes both, while
 * updateOnInit refreshes only the transformation method and only when its argument is true.
 */
package com.lanbetec.photovideoalbum;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class TextViewEmojiHelper extends ListFactory {

    public final EmojiInputFilter emojiFilter;
    public boolean enabled;
    public final TextView textView;

    public TextViewEmojiHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.emojiFilter = new EmojiInputFilter(textView);
    }

    @Override
    public final void updateOnInit(boolean hasOnEmojiEnabledAttr) {
        if (hasOnEmojiEnabledAttr) {
            updateTransformationMethod();
        }
    }


    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateTransformationMethod();
        TextView textView2 = this.textView;
        textView2.setFilters(applyEmojiFilter(textView2.getFilters()));
    }

    public final void updateTransformationMethod() {
        TextView textView2 = this.textView;
        TransformationMethod transformationMethod = textView2.getTransformationMethod();
        if (this.enabled) {
            // Password transformations are left unwrapped and an existing wrapper is not wrapped
            // twice; a null method fails both instanceof tests and is wrapped too.
            if (!(transformationMethod instanceof EmojiTransformationMethod) && !(transformationMethod instanceof PasswordTransformationMethod)) {
                transformationMethod = new EmojiTransformationMethod(transformationMethod);
            }
        } else if (transformationMethod instanceof EmojiTransformationMethod) {
            // Disabling restores the wrapped method; setTransformationMethod is called even when
            // nothing changed.
            transformationMethod = ((EmojiTransformationMethod) transformationMethod).original;
        }
        textView2.setTransformationMethod(transformationMethod);
    }

    @Override
    public final InputFilter[] applyEmojiFilter(InputFilter[] inputFilter) {
        // Appends emojiFilter only if this exact instance is absent, so [A, B] becomes [A, B,
        // emojiFilter] and a repeat call returns the array unchanged.
        if (this.enabled) {
            int length = inputFilter.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    InputFilter[] inputFilterArr = new InputFilter[(inputFilter.length + 1)];
                    System.arraycopy(inputFilter, 0, inputFilterArr, 0, length);
                    inputFilterArr[length] = this.emojiFilter;
                    inputFilter = inputFilterArr;
                    break;
                } else if (inputFilter[i] == this.emojiFilter) {
                    break;
                } else {
                    i++;
                }
            }
            return inputFilter;
        }
        // When disabled, every EmojiInputFilter is removed, not only emojiFilter, by recording
        // their indexes first: [A, E, B, E] records 1 and 3 and returns [A, B]. With none found,
        // the input array itself is returned.
        SparseArray sparseArray = new SparseArray(1);
        for (int i2 = 0; i2 < inputFilter.length; i2++) {
            InputFilter inputFilter2 = inputFilter[i2];
            if (inputFilter2 instanceof EmojiInputFilter) {
                sparseArray.put(i2, inputFilter2);
            }
        }
        if (sparseArray.size() == 0) {
            return inputFilter;
        }
        int length2 = inputFilter.length;
        InputFilter[] inputFilterArr2 = new InputFilter[(inputFilter.length - sparseArray.size())];
        int i3 = 0;
        for (int i4 = 0; i4 < length2; i4++) {
            if (sparseArray.indexOfKey(i4) < 0) {
                inputFilterArr2[i3] = inputFilter[i4];
                i3++;
            }
        }
        return inputFilterArr2;
    }
}
