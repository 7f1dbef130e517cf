/*
 * Routes a click to one behaviour chosen by an integer kind, casting the stored target to the type
 * that kind expects, so a target of another type fails with ClassCastException. Kinds 0 and 7
 * change the EditText held by an end-icon delegate and then call refreshIconState so the icon
 * follows the field. Kind 1 performs a ClickAction and kind 6 executes a DeferredAction. No case
 * falls through into the next.
 */
package com.lanbetec.photovideoalbum;

// Left out of ActionClickListener2.java: the library click kinds (0 Material TextInputLayout clear-text end icon, 1 click action, 6 deferred action, 7 password-toggle end icon), which no app code constructs; Material serves them.
            case 0:
                ClearTextIconDelegate clearTextDelegate = (ClearTextIconDelegate) this.target;
                EditText editText = clearTextDelegate.editText;
                // Nothing happens when no field is attached. Otherwise the text is cleared in
                // place and the icon refreshed.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // The icon is refreshed even when the field's Editable is null and nothing was
                    // cleared.
                    clearTextDelegate.refreshIconState();
                }
                return;
            case 1:
                ClickAction clickAction = (ClickAction) this.target;
                clickAction.perform();
                return;
            case 6:
                ((DeferredAction) this.target).execute();
                throw null;
            case 7:
                PasswordToggleIconDelegate passwordDelegate = (PasswordToggleIconDelegate) this.target;
                TextView textView = passwordDelegate.editText;
                if (textView != null) {
                    // The cursor position is read before masking is switched and put back
                    // afterwards. A value of -1, meaning no selection, is not restored.
                    int selectionEnd = textView.getSelectionEnd();
                    // The field is read again through the delegate for the transformation check,
                    // rather than reusing textView.
                    TextView textView2 = passwordDelegate.editText;
                    // Masked text becomes plain; any other transformation state becomes masked.
                    if (textView2 != null && textView2.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        passwordDelegate.editText.setTransformationMethod(null);
                    } else {
                        passwordDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordDelegate.editText.setSelection(selectionEnd);
                    }
                    passwordDelegate.refreshIconState();
                }
                return;
