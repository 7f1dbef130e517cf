/*
 * Wraps a TextViewEmojiHelper and forwards each call only when EmojiCompatStatus.isAvailable() is
 * true. Otherwise setEnabled just stores the flag on the helper, updateOnInit does nothing, and
 * applyEmojiFilter returns the filters unchanged.
 */
package com.lanbetec.photovideoalbum;

import android.text.InputFilter;
import android.widget.TextView;

public final class EmojiTextHelper extends ListFactory {
    public final TextViewEmojiHelper delegate;

    public EmojiTextHelper(TextView textView) {
        this.delegate = new TextViewEmojiHelper(textView);
    }

    @Override
    public final void setEnabled(boolean b) {
        if (!EmojiCompatStatus.isAvailable()) {
            // Sets the field directly, bypassing the delegate's setEnabled.
            this.delegate.enabled = b;
        } else {
            this.delegate.setEnabled(b);
        }
    }

    @Override
    public final void updateOnInit(boolean b) {
        if (!EmojiCompatStatus.isAvailable()) {
            return;
        }
        this.delegate.updateOnInit(b);
    }

    @Override
    public final InputFilter[] applyEmojiFilter(InputFilter[] inputFilterArr) {
        if (!EmojiCompatStatus.isAvailable()) {
            return inputFilterArr;
        }
        return this.delegate.applyEmojiFilter(inputFilterArr);
    }
}
